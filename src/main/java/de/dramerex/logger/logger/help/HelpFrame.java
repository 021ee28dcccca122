/*
 * Builds one shared help window around HelpTreeFactory: a tree of the registered pages, a search
 * field whose hits are listed under the tree when Enter is pressed, and an HTML pane. Choosing a
 * page in the tree or in the hit list, or following a link in a shown page, loads it into the
 * pane, and any load error is shown as the pane's text.
 */
package de.dramerex.logger.logger.help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The help window: the tree of the registered help pages, the selected page and a search field
 * whose matches are listed below the tree.
 */
public class HelpFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private static HelpFrame instance;

	JTree tree;
	JTextField searchField = new JTextField();
	JList searchResults = new JList();
	JEditorPane page = new JEditorPane();

	/**
	 * Created on first use and reused afterwards; synchronized so that two threads cannot each
	 * build a frame.
	 */
	public static synchronized HelpFrame getInstance() {
		if (instance == null)
			instance = new HelpFrame();
		return instance;
	}

	private HelpFrame() {
		super("JLogger Help");
		HelpTreeFactory factory = HelpTreeFactory.getInstance();

		tree = new JTree(factory.getRoot());
		tree.addTreeSelectionListener(e -> {
			Object node = ((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject();
			// Folder nodes hold plain names, so only page nodes load anything.
			if (node instanceof HelpTreeFactory.Page)
				showPage((HelpTreeFactory.Page) node);
		});
		searchField.addActionListener(e -> {
			try {
				searchResults.setListData(factory.search(searchField.getText()).toArray());
			} catch (Exception ex) {
				// Any failure, such as a query that cannot be parsed or an index that cannot be
				// built, is listed as one text entry, which the selection listener below ignores
				// because it is not a Page.
				searchResults.setListData(new Object[] { "no match: " + ex.getMessage() });
			}
		});
		searchResults.addListSelectionListener(e -> {
			Object selected = searchResults.getSelectedValue();
			// setListData clears the selection, so selected can be null here; instanceof rules
			// that case out as well.
			if (selected instanceof HelpTreeFactory.Page)
				showPage((HelpTreeFactory.Page) selected);
		});

		page.setEditable(false);
		page.setContentType("text/html");
		page.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				showURL(e.getURL());
		});

		JPanel searchPanel = new JPanel(new BorderLayout());
		searchPanel.setBorder(BorderFactory.createTitledBorder("Search"));
		searchPanel.add(searchField, BorderLayout.NORTH);
		searchPanel.add(new JScrollPane(searchResults), BorderLayout.CENTER);
		JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree), searchPanel);
		left.setDividerLocation(350);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JScrollPane(page));
		split.setDividerLocation(250);
		getContentPane().add(split, BorderLayout.CENTER);
		setSize(new Dimension(900, 650));
	}

	void showPage(HelpTreeFactory.Page p) {
		try {
			// MalformedURLException is an IOException, so a file that cannot become a URL is also
			// reported in the pane.
			showURL(p.file.toURI().toURL());
		} catch (IOException e) {
			page.setText(e.toString());
		}
	}

	void showURL(URL url) {
		try {
			page.setPage(url);
		} catch (IOException e) {
			page.setText(e.toString());
		}
	}
}
