/*
 * Holds either an error message in name, with flag false, or a flag with name null.
 */
package ru.rallerel.a.node;

/**
 * Result of {@link BindingNode#evaluate} or {@link ItemNode#insert}: either some
 * error message or boolean flag
 */
public final class NodeResult {
	public String name;
	public boolean flag;

	public NodeResult(String name) {
		super();
		this.name = name;
	}

	public NodeResult(boolean flag) {
		super();
		this.flag = flag;
	}
}
