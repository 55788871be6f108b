package com.dallanex.creditcard.android;

import java.io.Serializable;

/**
 * Base of the request beans. HttpDataReqUtil also sends the fields declared here, so it declares
 * none but the static serialVersionUID, which is skipped.
 */
public class SendBase implements Serializable {
	private static final long serialVersionUID = 1L;
}
