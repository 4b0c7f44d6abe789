/* Stand-in for the ad service's request type (the ad service is not rebuilt; see README). */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
