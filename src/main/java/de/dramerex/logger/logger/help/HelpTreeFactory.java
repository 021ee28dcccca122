package de.dramerex.logger.logger.help;

import de.dramerex.logger.logger.help.parser.HTMLDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

/**
 * Collects the registered help folders and their pages in a tree and keeps a search index over
 * all pages.
 */
public class HelpTreeFactory {

	private static HelpTreeFactory instance;

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode("Help");
	private List<File> pages = new ArrayList<File>();
	private Directory index;
	private String indexDirectory;

	public static synchronized HelpTreeFactory getInstance() {
		if (instance == null)
			instance = new HelpTreeFactory();
		return instance;
	}

	private HelpTreeFactory() {
	}

	/**
	 * helpPath: folder of the help pages; baseDirectory: the folder the page names are shown
	 * relative to; indexDirectory: the folder that holds the search index.
	 */
	public void register(File helpPath, String baseDirectory, String indexDirectory) {
		DefaultMutableTreeNode folder = new DefaultMutableTreeNode(
				relative(helpPath, baseDirectory));
		addPages(folder, helpPath, baseDirectory);
		root.add(folder);
		this.indexDirectory = indexDirectory;
		index = null;
	}

	/**
	 * Builds the index over the pages of all registered folders, once before the first search
	 * after a registration.
	 */
	private void buildIndex() throws Exception {
		Directory dir = FSDirectory.getDirectory(new File(indexDirectory, "helpindex"));
		IndexWriter writer = new IndexWriter(dir, new StandardAnalyzer(), true,
				IndexWriter.MaxFieldLength.UNLIMITED);
		for (File page : pages)
			writer.addDocument(HTMLDocument.Document(page));
		writer.close();
		index = dir;
	}

	private void addPages(DefaultMutableTreeNode node, File dir, String baseDirectory) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		java.util.Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				DefaultMutableTreeNode sub = new DefaultMutableTreeNode(f.getName());
				addPages(sub, f, baseDirectory);
				node.add(sub);
			} else if (f.getName().matches("(?i).*\\.html?")) {
				node.add(new DefaultMutableTreeNode(new Page(f, relative(f, baseDirectory))));
				pages.add(f);
			}
		}
	}

	private static String relative(File f, String baseDirectory) {
		String path = f.getAbsolutePath();
		String base = new File(baseDirectory).getAbsolutePath() + File.separator;
		return path.startsWith(base) ? path.substring(base.length()) : path;
	}

	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	/**
	 * Pages whose text matches the query, best first.
	 */
	public List<Page> search(String query) throws Exception {
		List<Page> result = new ArrayList<Page>();
		if (pages.isEmpty())
			return result;
		if (index == null)
			buildIndex();
		IndexSearcher searcher = new IndexSearcher(index);
		QueryParser parser = new QueryParser("contents", new StandardAnalyzer());
		for (ScoreDoc hit : searcher.search(parser.parse(query), null, 50).scoreDocs) {
			Document doc = searcher.doc(hit.doc);
			File f = new File(doc.get("url"));
			result.add(new Page(f, doc.get("title") + " (" + f.getName() + ")"));
		}
		searcher.close();
		return result;
	}

	/**
	 * A help page with the name it is listed under.
	 */
	public static class Page {
		public final File file;
		private final String name;

		Page(File file, String name) {
			this.file = file;
			this.name = name;
		}

		public String toString() {
			return name;
		}
	}
}
