/*
 * Loads a carrier XML file from a URL and builds maps that answer which carrier owns a phone
 * number or an IP, and which area codes each carrier has. Loading the class creates the single
 * instance and starts it as a thread that reloads the file once per interval, while setFileUrl
 * reloads at once on the caller's thread. The three static maps are shared by the loader and the
 * lookup methods, each guarded by its own monitor, and the loader holds dddMap, then ipMap, then
 * rangeMap nested. The maps are never cleared, so a reload adds or overwrites keys and keeps any
 * key the new file lacks.
 */
package com.daldetix.commons.thread;

import com.daldetix.commons.bean.Carrier;
import com.daldetix.commons.util.Phone;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CarrierIdentifier extends Thread {
	
	/**
	 * 86,400,000 ms, one day, which still fits the int arithmetic before widening to long.
	 */
	private static long RELOAD_INTERVAL = 1000 * 60 * 60 * 24;
	private static CarrierIdentifier instance;
	/**
	 * Keyed by carrier, valued with the distinct two-digit area codes cut from that carrier's
	 * range prefixes.
	 */
	private static HashMap<Carrier,Collection<String>> dddMap = new HashMap<Carrier,Collection<String>>();
	/**
	 * One entry per single number in each range, keyed by prefix plus the zero-padded number.
	 */
	private static HashMap<String,Carrier> rangeMap = new HashMap<String,Carrier>();
	private static HashMap<String,Carrier> ipMap = new HashMap<String,Carrier>();
	
	private static final String CARRIER_NODE = "carrier";
	private static final String IP_NODE = "ip";
	private static final String PHONERANGE_NODE = "add";
	private static final String CARRIER_NAME_ATTRIBUTE = "name";
	private static final String PREFIX_ATTRIBUTE = "prefix";
	private static final String START_RANGE_ATTRIBUTE = "start";
	private static final String END_RANGE_ATTRIBUTE = "end";
	/**
	 * Read once at class load from the carriers.url system property, with the literal used only
	 * when that property is unset.
	 */
	private static String fileUrl = System.getProperty("carriers.url", "http://203.0.113.10/carriers.xml");

	private boolean alive = true;
	private static Logger log = Logger.getLogger("identifier");

	static{
		// Runs at class initialization, so the first use of any static member starts the reload
		// thread and its first fetch.
		instance = new CarrierIdentifier();
		instance.start();
	}

	public static synchronized CarrierIdentifier getInstance() {
		return instance;
	}

	public void kill() {
		alive = false;
		log.warn("Matando a Thread!");
		synchronized(this) {
			// Interrupting wakes the thread from sleep with InterruptedException, which ends run
			// through the generic catch; alive alone is only seen after a sleep ends.
			this.interrupt();
		}
	}

	private CarrierIdentifier() {
		
	}

	public void run() {
		log.info("Thread iniciada.");

		try {

			while(alive) {
				log.debug("Carregando XML...");
				// loadXmlFile catches its own exceptions, so a failed download only costs one
				// cycle and the loop goes on.
				loadXmlFile();
				
				// pausa para nao sobrecarregar o servidor
				log.debug("Pausa para não sobrecarregar o servidor.");
				sleep(RELOAD_INTERVAL);
			}

		} catch(Exception e) {
			// Also reached on an interrupt from kill, so a normal stop is logged as an error.
			log.error("Thread morrendo por erro genérico.");
			if (log.isDebugEnabled())
				log.error("Exceção: " + e.toString(), e);
			else
				log.error("Exceção: " + e.toString());
		} catch(Throwable t) {
			log.fatal("Thread morrendo por Throwable: " + t.toString(), t);
		} finally {
			log.info("Thread finalizada.");
		}
	}
	
	/**
	 * Carrega o arquivo XML com prefixos de telefones, reajustando o dddMap, o rangeMap e o ipMap.
	 */
	public static void loadXmlFile()
	{
		try{
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			// These two features and the call below keep the parser from resolving external
			// general and parameter entities.
			dbfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbfac.setExpandEntityReferences(false);
	        DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
	        Document doc = docBuilder.parse(fileUrl);
	        // Matches carrier elements at any depth; the ip and add elements are then searched
	        // under each carrier, also at any depth.
	        NodeList carriers = doc.getElementsByTagName(CARRIER_NODE);
	
	        synchronized(dddMap){
		        
		        for(int i = 0 ; i < carriers.getLength(); i++)
		        {
		        	Element carrier = (Element)carriers.item(i);
		        	String carrierName = carrier.getAttribute(CARRIER_NAME_ATTRIBUTE).toUpperCase();
		        	// uma operadora que o enum nao conhece e pulada, sem abortar as seguintes
		        	if (Carrier.getCarrierIdFromName(carrierName) == null) {
		        		log.warn("Operadora desconhecida no XML: " + carrierName);
		        		continue;
		        	}
		        	// Reusing the list from an earlier load keeps area codes across reloads, and
		        	// the contains check below keeps them unique.
		        	Collection<String> dddList = dddMap.get(Carrier.valueOf(carrierName));
		        	if (dddList == null)
		        		dddList = new LinkedList<String>();
		        	
		        	// mapeando IPs para operadores
		        	NodeList ips = carrier.getElementsByTagName(IP_NODE);
		        	synchronized(ipMap){
			        	for(int j = 0 ; j < ips.getLength(); j++)
			        	{
			        		Element ip = (Element)ips.item(j);
			        		// The element text is the key as written, with no trimming, so
			        		// identifyByIP needs the exact same string.
			        		ipMap.put(ip.getTextContent(), Carrier.valueOf(carrierName));
			        	}
		        	}
		        	// -- fim -- mapeamento de IPs para operadores
		        	
		        	NodeList ranges = carrier.getElementsByTagName(PHONERANGE_NODE);        	
		        	for(int j = 0 ; j < ranges.getLength(); j++)
		        	{
		        		Element range = (Element)ranges.item(j);
		        		String prefix = range.getAttribute(PREFIX_ATTRIBUTE);
		        		// A non-numeric start or end throws NumberFormatException, ending this
		        		// load with the earlier carriers already stored and this carrier's IPs and
		        		// earlier ranges already in the maps.
		        		int rangeStart = Integer.parseInt(range.getAttribute(START_RANGE_ATTRIBUTE));
		        		int rangeEnd = Integer.parseInt(range.getAttribute(END_RANGE_ATTRIBUTE));
		        		// Padding width comes from the end attribute's text: prefix 5511, start
		        		// 0100, end 0199 give width 4 and keys 55110100 through 55110199.
		        		int rangeLength = range.getAttribute(END_RANGE_ATTRIBUTE).length();
		        		
		        		synchronized(rangeMap){
		        			for(int k = rangeStart; k <= rangeEnd; k++)
			        		{
			        			// A width above twelve makes substring throw, which likewise ends
			        			// the load through the outer catch.
			        			DecimalFormat df = new DecimalFormat("000000000000".substring(0,rangeLength));
			        			rangeMap.put(prefix + df.format(k), Carrier.valueOf(carrierName));
			        		}
		        		}
		        		
		        		// extrai o DDD do prefixo
		        		if(prefix.length() >= 4)
		        		{
		        			// Characters 2 and 3 of the prefix, so prefix 5511 gives area code 11;
		        			// prefixes shorter than four characters add none.
		        			String ddd = prefix.substring(2,4);
		        			if (! dddList.contains(ddd))
		        				dddList.add(ddd);
		        		}
		        	}
		        	dddMap.put(Carrier.valueOf(carrierName), dddList);
		        }
	        }
		} catch(Exception e) {
			if (log.isDebugEnabled())
				log.error("Erro genérico ao carregar o XML de ranges. Exceção: ", e);
			else 
				log.error("Erro genérico ao carregar o XML de ranges. Exceção: " + e);
		}
	}
	
	/**
	 * Returns the stored list itself, which a later reload can still append to, or null for a
	 * carrier never loaded.
	 */
	public static Collection<String> getDDDList(Carrier carrier){
		// o mesmo lock da recarga, que escreve no dddMap em outra thread
		synchronized(dddMap){
			return dddMap.get(carrier);
		}
	}
	
	/**
	 * Returns null for null input, an empty range map, a normalized number that is null or not
	 * PHONE_LENGTH_WITH_DDI long, or no match.
	 */
	public static Carrier identifyByPhone(String phoneNumber){
		
		if (phoneNumber == null || rangeMap.size() <= 0)
			return null;
		
		String phone = Phone.normalize(phoneNumber, true);
		
		if (phone == null || phone.length() != Phone.PHONE_LENGTH_WITH_DDI)
			return null;
		
		// procura o maior prefixo cadastrado, removendo um digito por vez
		while(phone.length() > 0)
		{
			Carrier carrier = null;
			// o mesmo lock da recarga, que escreve no rangeMap em outra thread
			synchronized(rangeMap){
				carrier = rangeMap.get(phone);
			}
			if (carrier != null)
				return carrier;
			
			// Cutting one trailing digit per pass finds the longest stored key, so a number
			// starting 55110155 matches key 55110155 once the digits after it are cut off.
			phone = phone.substring(0, phone.length()-1);
		}
		
		log.warn("Range não encontrado no XML: " + phoneNumber);
		return null;
	}
	
	/**
	 * Exact lookup of the text from an ip element; no match logs a warning and returns null.
	 */
	public static Carrier identifyByIP(String IP){
		Carrier result = null;
		// o mesmo lock da recarga, que escreve no ipMap em outra thread
		synchronized(ipMap){
			result = ipMap.get(IP);
		}
		if (result == null)
			log.warn("IP não encontrado no XML: " + IP);
		return result;
	}

	public static String getFileUrl() {
		return fileUrl;
	}

	public static void setFileUrl(String fileUrl) {
		CarrierIdentifier.fileUrl = fileUrl;
		// Reloads on the caller's thread; the background thread keeps its own schedule and reads
		// the new URL on its next cycle.
		loadXmlFile();
	}

}
