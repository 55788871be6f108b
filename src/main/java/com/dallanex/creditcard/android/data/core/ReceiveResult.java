package com.dallanex.creditcard.android.data.core;

import java.io.Serializable;

/**
 * Base of the response beans that HttpDataRecUtil fills by field name.
 */
public class ReceiveResult implements Serializable {
	private static final long serialVersionUID = 1L;
}
