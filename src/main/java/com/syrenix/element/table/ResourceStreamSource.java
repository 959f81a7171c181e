/*
 * Resource whose content comes from a file, a URL or an in-memory binary, chosen by the
 * constructor. openStream opens a stream on the first of these that is set, leaving it null after
 * an I/O error. Callers read it through getStream and release it with closeStream. writeTo writes
 * only file or URL sources, and deleteFile closes the stream and removes a file created with
 * deleteOnClose.
 */
package com.syrenix.element.table;

import com.syrenix.api.util.Binary;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ResourceStreamSource extends ResourceBase {

	private File file = null;
	private boolean deleteOnClose;
	private URL url = null;
	private Binary binary = null;

	private InputStream stream;

	public ResourceStreamSource() {
		super();
	}
	
	public ResourceStreamSource(File file, boolean deleteOnClose, int type) {
		super();
		this.file = file;
		this.deleteOnClose = deleteOnClose;
		this.type = type;
	}
	
	public ResourceStreamSource(URL url, int type) {
		super();
		this.url = url;
		this.type = type;
	}

	public ResourceStreamSource(Binary binary, int type) {
		super();
		this.binary = binary;
		this.type = type;
	}

	void writeTo(OutputWriter out) {
		if (file != null) {
			writeFile(out, file.getPath());
			
		} else if (url != null) {
			writeUrl(out, url);
		}
	}

	void openStream() {
		try {
			if (file != null) {
				stream = new FileInputStream(file);
				
			} else if (url != null) {
				stream = url.openStream();
				
			} else if (binary != null) {
				stream = new ByteArrayInputStream(binary.getBytes());
			}
		} catch (IOException e) {
			// A failed open leaves the stream null, which is what getStream then returns.
			stream = null;
		}
	}
	
	public void closeStream() {
		if (stream != null) {
			try { stream.close(); } catch (IOException e) {}
			stream = null;
		}
	}

	public InputStream getStream() {
		return stream;
	}
	
	public void deleteFile() {
		if (file != null && deleteOnClose) {
			closeStream();
			file.delete();
			file = null;
		}
	}
	
}
