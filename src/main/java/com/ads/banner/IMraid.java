/*
 * Declares only a nested enum of nine constants, with no methods.
 */
package com.ads.banner;

interface IMraid {
	public enum MRAID_AD_TYPE {
		MRW, MRA, MRCM, MRCC, MRIV, MRCE, MRFSV, MRAW, MRSP
	}
}
