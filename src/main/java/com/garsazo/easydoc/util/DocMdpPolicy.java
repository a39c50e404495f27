/*
 * Inspects a signing certificate's key usage and extended key usage and only prints warnings.
 * checkPolicy returns nothing and throws nothing, so callers go on signing whatever the outcome.
 * The two checks are independent, so one certificate can produce both messages.
 */
package com.garsazo.easydoc.util;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * The policy that a certificate should meet to sign documents: its key usage, when present,
 * allows digital signatures or non-repudiation, and its extended key usage, when present, allows
 * document or e-mail protection. A certificate that fails is still used; the failure is reported
 * on the error output.
 */
final class DocMdpPolicy {

	/** id-kp-emailProtection */
	private static final String EMAIL_PROTECTION = "1.3.6.1.5.5.7.3.4";
	/** anyExtendedKeyUsage */
	private static final String ANY_EXTENDED_KEY_USAGE = "2.5.29.37.0";
	/** Adobe Authentic Documents Trust */
	private static final String ADOBE_AUTHENTIC_DOCUMENTS = "1.2.840.113583.1.1.5";
	/** Microsoft document signing */
	private static final String MS_DOCUMENT_SIGNING = "1.3.6.1.4.1.311.10.3.12";

	private DocMdpPolicy() {
	}

	static void checkPolicy(X509Certificate cert) {
		// A null array means the certificate has no key usage extension, which sets no limit, so
		// no warning is printed.
		boolean[] keyUsage = cert.getKeyUsage();
		// index 0 is digitalSignature, 1 nonRepudiation
		if (keyUsage != null && !keyUsage[0] && !keyUsage[1]) {
			System.err.println("Certificate key usage does not allow digital signatures: "
					+ cert.getSubjectX500Principal());
		}
		try {
			// Null again means no extension; a list that is present must hold at least one of the
			// four accepted OIDs, anyExtendedKeyUsage included.
			List<String> extendedKeyUsage = cert.getExtendedKeyUsage();
			if (extendedKeyUsage != null && !extendedKeyUsage.contains(EMAIL_PROTECTION)
					&& !extendedKeyUsage.contains(ANY_EXTENDED_KEY_USAGE)
					&& !extendedKeyUsage.contains(ADOBE_AUTHENTIC_DOCUMENTS)
					&& !extendedKeyUsage.contains(MS_DOCUMENT_SIGNING)) {
				System.err.println("Certificate extended key usage does not include document signing: "
						+ cert.getSubjectX500Principal());
			}
		} catch (CertificateParsingException e) {
			// A malformed extension only prints its stack trace; the key usage warning above has
			// already been given by then.
			e.printStackTrace();
		}
	}
}
