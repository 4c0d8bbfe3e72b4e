package com.daldetix.commons.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Classe de método utilitários para compactar ou descompactar um arquivo
 * utilizando o padrão ZIP. Esta classe não escreve em nenhum arquivo no disco,
 * apenas trabalha com streams
 */
public final class ZipUtil {
	/**
	 * Compacta um arquivo <CODE>InputStream</CODE> passado para um vetor de
	 * bytes.
	 * 
	 * @param entrada
	 *            <CODE>InputStream</CODE> a ser compactado.
	 * @return Vetor de bytes compactado.
	 * @throws IOException
	 */
	public static byte[] compress(InputStream entrada) throws IOException {
		byte[] result = null;

		ByteArrayOutputStream streamSaida = new ByteArrayOutputStream();
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
				streamSaida);
		BufferedInputStream bufferedInputStream = new BufferedInputStream(
				entrada);
		// The output always holds a single entry named "entry.dat".
		ZipOutputStream zipOut = new ZipOutputStream(bufferedOutputStream);
		// opcoes de compressao
		zipOut.setLevel(Deflater.BEST_COMPRESSION);
		zipOut.setMethod(ZipOutputStream.DEFLATED);
		zipOut.putNextEntry(new ZipEntry("entry.dat"));
		byte[] buff = new byte[10240];
		int bytesRead = 0;

		// The caller's stream is read to the end but is not closed here.
		while ((bytesRead = bufferedInputStream.read(buff)) > -1) {
			zipOut.write(buff, 0, bytesRead);
		}
		// Closing writes the remaining compressed data and the central directory. Calling
		// toByteArray before this would give a truncated archive.
		zipOut.close();

		result = streamSaida.toByteArray();
		zipOut.close();
		bufferedOutputStream.close();
		streamSaida.close();
		return result;
	}

	/**
	 * Descompacta um arquivo ZIP armazenado em um <CODE>InputStream</CODE> .
	 * 
	 * @param fis
	 *            <CODE>InputStream</CODE> a ser descompactado.
	 * @return Vetor de bytes da primeira entrada descompactada ou
	 *         <CODE>NULL</CODE> caso o stream nao tenha entradas.
	 * @throws IOException
	 */
	public static byte[] decompress(final InputStream fis) throws IOException {
		byte[] result = null;
		BufferedInputStream input = new BufferedInputStream(fis);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ZipInputStream zipInputStream = new ZipInputStream(input);

		// Vai ler a primeira entrada no stream, se houver
		ZipEntry zipEntry = zipInputStream.getNextEntry();

		if (zipEntry != null) {
			byte[] buff = new byte[10240];
			int lidos = 0;
			// ZipInputStream.read returns -1 at the end of the current entry, not of the whole
			// archive.
			while ((lidos = zipInputStream.read(buff)) > -1) {
				output.write(buff, 0, lidos);
			}
			result = output.toByteArray();
		}

		// Closing the zip stream also closes the wrapped buffer and the caller's stream.
		zipInputStream.close();
		input.close();
		output.close();
		return result;
	}
}
