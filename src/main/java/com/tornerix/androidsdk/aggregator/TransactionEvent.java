package com.tornerix.androidsdk.aggregator;

import android.os.Bundle;

/**
 * @file
 * Krux transaction: its parameters only, sent to the transaction URL.
 */

public class TransactionEvent extends KruxEvent {

	public TransactionEvent(Bundle params) {
		super(null, params);
	}

	@Override
	String url(KruxConfig config) {
		return config.transaction;
	}
}
