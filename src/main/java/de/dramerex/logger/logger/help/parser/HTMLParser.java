package de.dramerex.logger.logger.help.parser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/** HTML parser of Lucene's demo, read from a file or an URL connection. */
public class HTMLParser extends org.apache.lucene.demo.html.HTMLParser {

	public HTMLParser(File f) throws FileNotFoundException {
		super(f);
	}

	public HTMLParser(URLConnection url) throws IOException {
		super(url.getInputStream());
	}
}
