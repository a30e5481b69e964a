/*
 * AbstractValue subclass holding one boolean flag; toString prints only that flag, for example
 * "true".
 */
package ru.rallerel.watch.data;

public class Switch extends AbstractValue {
	public boolean enabled2;

	public Switch() {}
	
	public Switch(String text, boolean enabled1, boolean enabled2) {
		super(null, false);
		this.enabled2 = enabled2;
	}
	
	@Override
	public String toString() {
		return new StringBuilder()
			.append(enabled2).toString();
	}
	
}
