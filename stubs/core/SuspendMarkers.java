// Stand-in for the Kotlin runtime's marker of a call whose answer comes later
package core;

public enum SuspendMarkers {
	SUSPENDED
}
