/*
 * Named node holding NodeInfo children in insertion order; it starts unexpanded.
 */
package app.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * addChild recreates the list if the public children field was set to null.
 */
public class TreeNode { public String name; public List<NodeInfo> children; public boolean expanded; public TreeNode(String name) { this.name = name; this.children = new ArrayList<>(); } public void addChild(NodeInfo child) { if (children == null) children = new ArrayList<>(); children.add(child); } }
