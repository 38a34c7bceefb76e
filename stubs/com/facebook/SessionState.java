/* Stand-in for the Facebook Android SDK 3.x SessionState: the state the stand-in's Session reports. */
package com.facebook;

public enum SessionState {
	OPENED
}
