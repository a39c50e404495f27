package com.garsazo.easydoc.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;

import lombok.SneakyThrows;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Signs PDF content with a private key and certificate chain taken from a key store.
 *
 */
public abstract class KeyStoreSigner implements SignatureInterface {

	/**
	 * A local private key.
	 */
	private PrivateKey privateKey;

	/**
	 * A local certificate chain
	 */
	private Certificate[] certificateChain;

	/**
	 * Value handed to the TimestampSigner; nothing is added when empty.
	 */
	private String reason;

	/**
	 * Creates a new signer.
	 *
	 * @param keyStore the key store holding the key and certificate chain
	 * @param pin the password of the key
	 *
	 * @throws java.io.IOException
	 * @throws java.security.KeyStoreException
	 * @throws java.security.NoSuchAlgorithmException
	 * @throws java.security.UnrecoverableKeyException
	 * @throws java.security.cert.CertificateExpiredException
	 * @throws java.security.cert.CertificateNotYetValidException
	 */
	public KeyStoreSigner(KeyStore keyStore, char[] pin)	throws 	IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
																	CertificateExpiredException, CertificateNotYetValidException {

		// uses the first alias that has a certificate chain and takes its private key
		Enumeration<String> aliases = keyStore.aliases();
		// Stops at the first alias whose certificate chain is non-null; aliases without a chain
		// are skipped.
		Certificate cert = null;
		while (cert == null && aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			// The key is read for every alias visited, so the key kept belongs to the alias whose
			// chain ends the loop.
			privateKey = (PrivateKey) keyStore.getKey(alias, pin);
			Certificate[] certChain = keyStore.getCertificateChain(alias);
			if (certChain != null) {
				certificateChain = certChain;
				cert = certChain[0];
				// These checks throw out of the constructor for the first chain found; a later
				// alias is never tried instead.
				if (cert instanceof X509Certificate) {
					// avoid expired certificate
					((X509Certificate) cert).checkValidity();

					// apply the certificate policy check
					DocMdpPolicy.checkPolicy((X509Certificate) cert);
				}
			}
		}
		if (cert == null) {
			throw new IOException("Could not find certificate");
		}
	}

	/**
	 * Sets the value handed to the TimestampSigner.
	 */
	public final void setReason(String r) {
		reason = r;
	}

	@Override
	@SneakyThrows
	public byte[] sign(InputStream data) {

		try {
			CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
			// The first chain entry must be an X.509 certificate; it becomes the signer
			// certificate.
			X509Certificate cert = (X509Certificate) certificateChain[0];
			ContentSigner sha256Signer = new JcaContentSignerBuilder("SHA256WithRSA").build(privateKey);
			gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build()).build(sha256Signer, cert));
			// The whole chain is embedded so a verifier can build the certificate path without the
			// key store.
			gen.addCertificates(new JcaCertStore(Arrays.asList(certificateChain)));
			CmsStreamData msg = new CmsStreamData(data);
			// false keeps the content out of the CMS structure, giving a detached signature over
			// the streamed bytes.
			CMSSignedData signedData = gen.generate(msg, false);
			// Timestamps are requested only when reason is non-null and non-empty.
			if (reason != null && reason.length() > 0) {
				TimestampSigner tsp = new TimestampSigner(reason);
				signedData = tsp.addTimestamps(signedData);
			}
			return signedData.getEncoded();
		} catch (GeneralSecurityException | CMSException | OperatorCreationException e) {
			throw new IOException(e);
		}
	}
}
