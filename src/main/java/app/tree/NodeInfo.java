/*
 * Describes a tree entry by kind, label and an attribute map.
 */
package app.tree;

import java.util.HashMap;

/**
 * A null map becomes a new empty HashMap; a given map is kept by reference, so later changes to it
 * show here.
 */
public class NodeInfo { public String label; public String kind; public HashMap<String, Object> attributes; public NodeInfo(String kind, HashMap<String, Object> attributes, String cb, String label) { this.kind = kind; if(attributes == null) this.attributes = new HashMap<>(); else this.attributes = attributes; this.label = label; } }
