package de.dramerex.logger.logger.help.parser;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/** A utility for making Lucene Documents for HTML documents. */

public class HTMLDocument {
	static char dirSep = System.getProperty("file.separator").charAt(0);

	public static String uid(File f) {
		// Append path and date into a string in such a way that
		// lexicographic
		// sorting gives the same results as a walk of the file hierarchy. 
		// Thus null
		// (\u0000) is used both to separate directory components and to
		// separate the
		// path from the date.

		Date lastModifiedDate = new Date(f.lastModified());
		return f.getPath().replace(dirSep, '\u0000') + "\u0000" + lastModifiedDate.toString();
	}

	public static String uid(URLConnection url) {
		// Append path and date into a string in such a way that
		// lexicographic
		// sorting gives the same results as a walk of the file hierarchy. 
		// Thus null
		// (\u0000) is used both to separate directory components and to
		// separate the
		// path from the date.

		Date lastModifiedDate = new Date(url.getLastModified());
		return url.getURL().getPath().replace(dirSep, '\u0000') + "\u0000" + lastModifiedDate.toString();
	}

	public static String uid2url(String uid) {
		String url = uid.replace('\u0000', '/'); // replace nulls with slashes
		return url.substring(0, url.lastIndexOf('/')); // remove date from end
	}

	public static Document Document(File f) throws IOException, InterruptedException {
		// make a new, empty document
		Document doc = new Document();

		// Add the url as a field named "url". Use an UnIndexed field, so
		// that the url is just stored with the document, but is not
		// searchable.
		doc.add(new Field("url", f.getPath().replace(dirSep, '/'), Field.Store.YES, Field.Index.NO));

		// Add the last modified date of the file as a stored and analyzed
		// field named "modified".
		Date lastModifiedDate = new Date(f.lastModified());
		doc.add(new Field("modified", lastModifiedDate.toString(), Field.Store.YES, Field.Index.ANALYZED));

		// Add the uid as a field, so that index can be incrementally
		// maintained.
		// This field is not stored with document, but it is indexed.
		doc.add(new Field("uid", uid(f), Field.Store.NO, Field.Index.ANALYZED, Field.TermVector.NO));

		HTMLParser parser = new HTMLParser(f);

		// Add the tag-stripped contents as a Reader-valued Text field so
		// it will
		// get tokenized and indexed.
		doc.add(new Field("contents", parser.getReader()));

		// Add the summary as an UnIndexed field, so that it is stored and
		// returned
		// with hit documents for display.
		doc.add(new Field("summary", parser.getSummary(), Field.Store.YES, Field.Index.NO));

		// Add the title as a stored, unindexed field.
		doc.add(new Field("title", parser.getTitle(), Field.Store.YES, Field.Index.NO));

		// return the document
		return doc;
	}

	public static Document Document(URLConnection url) throws IOException, InterruptedException {
		// make a new, empty document
		URL u = url.getURL();
		Document doc = new Document();

		// Add the url as a field named "url". Use an UnIndexed field, so
		// that the url is just stored with the document, but is not
		// searchable.
		doc.add(new Field("url", u.getPath().replace(dirSep, '/'), Field.Store.YES, Field.Index.NO));

		// Add the last modified date of the file as a stored and analyzed
		// field named "modified".
		Date lastModifiedDate = new Date(url.getLastModified());
		doc.add(new Field("modified", lastModifiedDate.toString(), Field.Store.YES, Field.Index.ANALYZED));

		// Add the uid as a field, so that index can be incrementally
		// maintained.
		// This field is not stored with document, but it is indexed.
		doc.add(new Field("uid", uid(url), Field.Store.NO, Field.Index.ANALYZED, Field.TermVector.NO));

		HTMLParser parser = new HTMLParser(url);

		// Add the tag-stripped contents as a Reader-valued Text field so
		// it will
		// get tokenized and indexed.
		doc.add(new Field("contents", parser.getReader()));

		// Add the summary as an UnIndexed field, so that it is stored and
		// returned
		// with hit documents for display.
		doc.add(new Field("summary", parser.getSummary(), Field.Store.YES, Field.Index.NO));

		// Add the title as a stored, unindexed field.
		doc.add(new Field("title", parser.getTitle(), Field.Store.YES, Field.Index.NO));

		// return the document
		return doc;
	}

	private HTMLDocument() {
	}
}
