/*
 * Time-stamps every signer of CMS signed data. addTimestamps walks the signers, and addTimestamp
 * gets a token over each signer's signature bytes from requestToken, which builds the request and
 * sends it through post. The only state is the authority URL, shared by every request. Each signer
 * costs one HTTP round trip. Any failure (digest, network, HTTP status or a mismatched answer)
 * surfaces as an IOException that ends the whole call.
 */
package com.garsazo.easydoc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;

/**
 * Adds to a signature a time stamp from a time stamp authority (RFC 3161): the signature value
 * is hashed with SHA-256, the hash is sent to the authority's URL, and the token it answers is
 * stored in the signature as an unsigned attribute (signatureTimeStampToken).
 */
final class TimestampSigner {

	private final String url;

	/**
	 * @param url the address of the time stamp authority
	 */
	TimestampSigner(String url) {
		this.url = url;
	}

	/**
	 * @return the signed data with a time stamp added to each of its signers
	 */
	CMSSignedData addTimestamps(CMSSignedData signedData) throws IOException {
		SignerInformationStore signerStore = signedData.getSignerInfos();
		List<SignerInformation> signers = new ArrayList<SignerInformation>();
		// Signers are rebuilt in the store's order; one failing request throws out of the loop, so
		// partly stamped data is never returned.
		for (SignerInformation signer : signerStore.getSigners()) {
			signers.add(addTimestamp(signer));
		}
		// SignerInformation cannot be changed in place, so the new signers go back in through
		// replaceSigners, which builds new signed data.
		return CMSSignedData.replaceSigners(signedData, new SignerInformationStore(signers));
	}

	private SignerInformation addTimestamp(SignerInformation signer) throws IOException {
		TimeStampToken token = requestToken(signer.getSignature());
		// The token is re-parsed from its DER encoding into an ASN.1 object so that it can be the
		// value of a CMS attribute.
		ASN1Primitive tokenObject = ASN1Primitive.fromByteArray(token.getEncoded());

		AttributeTable unsigned = signer.getUnsignedAttributes();
		// A signer without unsigned attributes starts from an empty vector; otherwise its existing
		// attributes are kept and the token is appended after them.
		ASN1EncodableVector vector = unsigned == null ? new ASN1EncodableVector() : unsigned.toASN1EncodableVector();
		vector.add(new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
				new DERSet(new ASN1Encodable[] { tokenObject })));
		return SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(vector));
	}

	private TimeStampToken requestToken(byte[] content) throws IOException {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("SHA-256").digest(content);
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
		generator.setCertReq(true);
		// A random 64-bit nonce that validate compares with the one in the answer, so an answer to
		// some other request is refused.
		BigInteger nonce = BigInteger.valueOf(new SecureRandom().nextLong());
		TimeStampRequest request = generator.generate(NISTObjectIdentifiers.id_sha256, hash, nonce);

		byte[] answer = post(request.getEncoded());
		try {
			TimeStampResponse response = new TimeStampResponse(answer);
			// validate throws a TSPException when the response does not answer this request, for
			// example a different hash or nonce, or when its status and token disagree.
			response.validate(request);
			TimeStampToken token = response.getTimeStampToken();
			// A refused request carries a status but no token; its status text goes into the
			// message.
			if (token == null) {
				throw new IOException("No time stamp token from " + url + ": " + response.getStatusString());
			}
			return token;
		} catch (TSPException e) {
			throw new IOException(e);
		}
	}

	private byte[] post(byte[] request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/timestamp-query");
		OutputStream out = connection.getOutputStream();
		try {
			out.write(request);
		} finally {
			out.close();
		}
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("Time stamp authority " + url + " answered " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}
}
