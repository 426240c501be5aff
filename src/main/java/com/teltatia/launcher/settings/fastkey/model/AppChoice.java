/*
 * A picker entry that keeps only the package name, because the class-name and id constructor
 * arguments are not stored, and equality compares package names.
 */
package com.teltatia.launcher.settings.fastkey.model;

public class AppChoice extends FastKeyModel{
	private String packageName;
	public AppChoice() {
	}
	public AppChoice(String packageName,String className) {
		this.packageName = packageName;
	}
	public AppChoice(Long id,String packageName,String className) {
		this.packageName = packageName;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}
	
	@Override
	public boolean equals(Object obj) {
		return getPackageName().equals(((AppChoice)obj).getPackageName());
	}
}
