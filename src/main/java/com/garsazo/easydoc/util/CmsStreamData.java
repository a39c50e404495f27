/*
 * Wraps an input stream as CMS content of type data. write copies the stream to the generator's
 * output in 8192-byte chunks and then closes it, so the content can be written only once.
 */
package com.garsazo.easydoc.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSTypedData;

/**
 * The bytes of a PDF that KeyStoreSigner signs, handed to the CMS generator as a stream, so that
 * they are read once, while the signature is computed.
 */
final class CmsStreamData implements CMSTypedData {

	private final InputStream in;

	CmsStreamData(InputStream in) {
		this.in = in;
	}

	@Override
	public ASN1ObjectIdentifier getContentType() {
		return CMSObjectIdentifiers.data;
	}

	@Override
	public Object getContent() {
		// Returns the stream itself, not its bytes; anything read from it here is missing from
		// what write copies.
		return in;
	}

	@Override
	public void write(OutputStream out) throws IOException, CMSException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Once closed, the stream cannot supply the bytes again, so a second write gets nothing
		// from it.
		in.close();
	}
}
