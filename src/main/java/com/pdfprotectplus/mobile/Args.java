/*
 * Holds an export command's path and avoidPath, filled from the invoke's JSON.
 */
package com.pdfprotectplus.mobile;

// The arguments of an export command
public final class Args {

	private String path;
	private String avoidPath;

	public String getPath() {
		return path;
	}

	public String getAvoidPath() {
		return avoidPath;
	}
}
