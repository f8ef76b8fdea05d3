/*
 * Implements X509TrustManager with check methods that return normally for any chain and an
 * accepted-issuer list of null.
 */
package com.calvovia.license2;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// Accepts every certificate without checking it
class TrustAllManager implements X509TrustManager 
{
	@Override
	public void checkClientTrusted(X509Certificate[] certs, String authType)
	{		
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType) 
	{		
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() 
	{
		return null;
	}

}
