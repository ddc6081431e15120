package com.ibm.DDbEv2.suffixtree;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class TreeVisualiser extends javax.swing.JFrame {
	public final static String copyright = "(c) Copyright Sample Works 2002.";
    
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/TreeVisualiser.java,v 1.2 2000/12/22 19:05:49 jsmith Exp $";
    
	/**
	 * A JTree shown in the window 
	 */
	public JTree tree;
/**
 * Creates the window; closing it exits the application.
 */
public TreeVisualiser() {
	super("Suffix Tree");
	setSize(400,300);
	addWindowListener(new WindowAdapter()
	{
		public void windowClosing(WindowEvent e)
		{
			// Closing this window ends the whole JVM, not just the frame.
			System.exit(0);
		}
	}
	);
}
/**
 * Replaces any tree shown in the window by a new tree rooted at the given node.
 *  
 */
public void init(TreeNode vnode)	{
	// The old JTree is removed so that repeated calls leave only one tree in the centre of the
	// layout.
	if (tree != null)
		getContentPane().remove(tree);

	tree = new JTree(vnode);
	getContentPane().add(tree,BorderLayout.CENTER);
}
public static void showRCSHeader() { System.err.print(rcsHeader); }
/**
 * Shows the window with a tree rooted at the given node.
 *  
 */
public void visualise(TreeNode vnode)	{
	init(vnode);
	setVisible(true);

}
}
