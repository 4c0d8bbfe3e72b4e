package com.daldetix.commons.bean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.LinkedList;

/**
 * Keeps up to SIZE_LIMIT strings in memory and appends the rest to a temp file, one per line. An
 * element containing a newline would come back as several elements. After the first retrieve the
 * queue stops accepting inserts.
 */
public class PersistableQueue extends LinkedList<String> {

	private static final long serialVersionUID = -3626648038463926892L;
	private static final int SIZE_LIMIT = 10000;
	private static final int MIN_SIZE = 2000;
	
	private File tempFile; 
	
	private BufferedReader br;
	private PrintWriter pw;
	
	private enum PersistableListState {
		WRITE,
		READ;
	}
	
	private PersistableListState state = PersistableListState.WRITE;
	private PersistableListLoader loader;
	
	private int fileSize = 0;
	private Object mutex = new Object();
	private boolean waiting = false;
	
	/**
	 * Cria uma instância da classe PersistableQueue. 
	 */
	public PersistableQueue() {
		
		// cria o arquivo
		try {
			this.tempFile = File.createTempFile("persistableList", ".lst");
			this.pw = new PrintWriter(this.tempFile);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
		this.loader = new PersistableListLoader();
	}
	
	/**
	 * Retorna a quantidade de elementos armazenados na
	 * lista. 
	 */
	@Override
	public synchronized int size() {
		return super.size()+fileSize;
	}

	/* (non-Javadoc)
	 * @see java.util.LinkedList#push(java.lang.Object)
	 */
	@Override
	public synchronized void push(String e) {
		insert(e);
	}

	/* (non-Javadoc)
	 * @see java.util.LinkedList#add(java.lang.Object)
	 */
	@Override
	public synchronized boolean add(String e) {
		return insert(e);
	}

	/* (non-Javadoc)
	 * @see java.util.LinkedList#offer(java.lang.Object)
	 */
	@Override
	public synchronized boolean offer(String e) {
		return insert(e);
	}

	/* (non-Javadoc)
	 * @see java.util.LinkedList#poll()
	 */
	@Override
	public synchronized String poll() {
		return retrieve();
	}

	/* (non-Javadoc)
	 * @see java.util.LinkedList#pop()
	 */
	@Override
	public synchronized String pop() {
		return retrieve();
	}

	/* (non-Javadoc)
	 * @see java.util.LinkedList#remove()
	 */
	@Override
	public synchronized String remove() {
		return retrieve();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			this.pw.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		try {
			// o leitor só existe depois da primeira leitura
			if(this.br != null) {
				this.br.close();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		this.loader.shutdown();
		this.tempFile.delete();
		
		super.finalize();
	}

	/**
	 * Insere o elemento na lista, caso esta possua membros
	 * suficientes em memória, o método insere o elemento no final da lista
	 * persistida. 
	 * Usado pelos métodos {@link #add(String)}, {@link #offer(String)} e {@link #push(String)}.
	 * @param e
	 * 		Elemento a ser inserido. 
	 * @return
	 * 		TRUE, caso o elemento tenha sido inserido, FALSE caso contrário. 
	 */
	private boolean insert(String e) {
		boolean result = true;
		// In READ state inserts return false and the element is dropped. push ignores that result.
		if(this.state == PersistableListState.WRITE) {
			// size() includes fileSize, so once one line is on file every later insert also goes
			// to the file. This keeps FIFO order.
			if(this.size() >= SIZE_LIMIT) {
				this.pw.write(e);
				this.pw.write("\n");
				this.fileSize++;
				
			} else {
				result = super.add(e);
			}
		} else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Recupera um elemento da lista, caso não existam elementos 
	 * na lista, um elemento no arquivo será carregado na memória. 
	 * Usado pelos métodos {@link #remove()}, {@link #poll()} e {@link #pop()}.
	 * @return
	 * 		Este método retorna o elemento contido no topo da lista. 
	 */
	private String retrieve() {
		String result = null;

		// garante que o arquivo
		// está aberto	
		if(this.state == PersistableListState.WRITE) {
			try {
				this.state = PersistableListState.READ;
				this.pw.close();
				this.br = new BufferedReader(new InputStreamReader(new FileInputStream(this.tempFile)));
				this.loader.start();
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		
		// se o loader estiver vivo
		// e o tamanho da lista em ram
		// ainda estiver menor que o mínimo
		// requisita o loader para carregar
		if(this.loader.alive && super.size() < MIN_SIZE) {

			// notifica o loader que não
			// há elementos suficientes na lista e que
			// registros devem ser carregados
			if(this.loader.waiting) {
				synchronized (this.loader) {
					this.loader.notify();
				}
			}
			
			// se o loader não desbloqueou
			// o mutex, esperar até que mais
			// elementos sejam gerados na lista
			while(!this.loader.waiting && this.loader.alive) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) { }
			}
			
			// verifica se o loader está parado  
			// e se a lista está vazia
			synchronized (this.mutex) {
				try {
					if(super.size() == 0 && this.loader.alive) {
						this.waiting = true;
						// acorda o loader, que pode estar parado sem saber deste retriever
						synchronized (this.loader) {
							this.loader.notify();
						}
						this.mutex.wait();
						this.waiting = false;
					}
				} catch (InterruptedException e) { }
			}
		}

		// se houver membros em memória
		// retorna o primeiro membro da 
		// lista 
		synchronized (this.mutex) {
			result = super.poll();
		}
		return result;
	}
	
	/**
	 * Thread encarregada de realizar a leitura do arquivo.
	 * Enquanto não houverem números suficientes na lista, 
	 * a thread realiza a leitura do arquivo e adiciona os elementos
	 * na lista em memória, caso contrário a thread fica a espera
	 * na variável {@link #waiting}. 
	 */
	private class PersistableListLoader extends Thread {

		// lidos pelo retriever em outra thread
		private volatile boolean alive = true;
		private volatile boolean waiting;
		
		public PersistableListLoader() {
			// a espera do loader de uma fila abandonada nao segura o fim do programa
			this.setDaemon(true);
		}
		
		public void shutdown() {
			this.alive = false;
			this.interrupt();
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			
			boolean hasMoreNumbers = true;
			LinkedList<String> buffer = new LinkedList<String>();
			while(this.alive && hasMoreNumbers) {
				try {
					// verifica se é para continuar realizando
					// a leitura ou aguardar até que 
					// seja necessário carregar novos números
					synchronized (this) {
						// The loader reads straight away only while a retriever is blocked on the
						// mutex. Otherwise it waits for retrieve to notify it.
						if(!PersistableQueue.this.waiting) {
							this.waiting = true;
							this.wait();
							this.waiting = false;
						}
					}

					// obtém os números do arquivo
					buffer.clear();

					// Counting from the current memory size limits one pass to the free room, e.g.
					// 1500 in memory means up to 8500 lines are read.
					int currentSize = PersistableQueue.super.size(); 
					String line = null;
					while(currentSize < SIZE_LIMIT) {
						line = PersistableQueue.this.br.readLine();
						// End of file closes the reader and deletes the file. The loop then ends,
						// and alive becomes false before the retriever is notified.
						if(line == null) {
							hasMoreNumbers = false;
							PersistableQueue.this.br.close();
							PersistableQueue.this.tempFile.delete();
							
							break;
							
						} else {
							buffer.add(line);
							currentSize++;
							PersistableQueue.this.fileSize--;
						}
					}

					// escrevendo em memória
					synchronized (PersistableQueue.this.mutex) {
						PersistableQueue.super.addAll(buffer);							
						// sob o mutex, para que o retriever acordado nao espere de novo um loader morto
						if(!hasMoreNumbers) {
							this.alive = false;
						}
						PersistableQueue.this.mutex.notify();
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				} 
			}
			
			this.alive = false;
		}
	}
}
