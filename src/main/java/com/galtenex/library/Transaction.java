/*
 * Holds a transfer's source account, destination account, amount and an insertion-ordered map of
 * extra attributes, and turns them into and out of delimited key/value text. toString writes each
 * non-blank field as a run-time-built key prefix, its trimmed value and a separator character,
 * then appends every attribute as key, joiner, value and separator. toTransaction splits a string
 * into entries and fills this same object from them. to24String hashes the toString text and
 * Base64-encodes the digest, so its output depends on field values and attribute order.
 */
package com.galtenex.library;

import com.galtenex.vccard.algorithm.Base64;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Transaction implements Serializable {
	private static final long serialVersionUID = 343578859966L;

	private String formAcc;

	private String toAcc;

	private String amount;

	/**
	 * A LinkedHashMap keeps insertion order, so toString emits attributes in the order they were
	 * added.
	 */
	private Map<String, String> attributes;

	public Transaction() {
		attributes = new LinkedHashMap<String, String>();
	}

	public String getFormAcc() {
		return formAcc;
	}

	public void setFormAcc(String formAcc) {
		this.formAcc = formAcc;
	}

	public String getToAcc() {
		return toAcc;
	}

	public void setToAcc(String toAcc) {
		this.toAcc = toAcc;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Putting an existing key replaces its value but keeps its original position. The returned map
	 * is the live internal one.
	 */
	public Map<String, String> addAttribute(String key, String value) {
		if (attributes == null) {
			attributes = new LinkedHashMap<String, String>();
		}
		attributes.put(key, value);
		return attributes;
	}

	/**
	 * Returns the internal map itself, so caller edits change what toString emits.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	@Override
	public String toString() {
		// Appended after every emitted entry, so any non-empty result ends with this character.
		final String splitter;
		splitter = new String(new char[] { (char) (0xffffbe15 ^ 0xffffbe69) }).intern();
		String str = "";
		// trimToEmpty treats null, empty and whitespace-only alike, so such fields are left out
		// entirely.
		if (this.trimToEmpty(formAcc).length() > 0) {
			// Each array slot is written exactly once before the String is made, so the order of
			// these assignments does not change the prefix.
			final char[] entryChars = new char[4];
			entryChars[1] = (char) (0xffffcb2a ^ 0xffffcb58);
			entryChars[3] = (char) (entryChars[1] ^ 0x4f);
			entryChars[0] = (char) (entryChars[3] ^ 0x5b);
			entryChars[2] = (char) (entryChars[1] ^ 0x1f);
			final String entry = new String(entryChars).intern();
			str += entry + this.trimToEmpty(formAcc) + splitter;
		} else {
			// Appends nothing and leaves str unchanged.
			final String empty = new String(new char[] {}).intern();
			str += empty;
		}
		if (this.trimToEmpty(toAcc).length() > 0) {
			final char[] entryChars = new char[3];
			entryChars[2] = (char) (0x7d87 ^ 0x7dba);
			entryChars[1] = (char) (entryChars[2] ^ 0x52);
			entryChars[0] = (char) (entryChars[1] ^ 0x1b);
			final String entry = new String(entryChars).intern();
			str += entry + this.trimToEmpty(toAcc) + splitter;
		}
		if (this.trimToEmpty(amount).length() > 0) {
			final char[] entryChars = new char[4];
			entryChars[0] = (char) (0xffff876d ^ 0xffff870c);
			entryChars[2] = (char) (entryChars[0] ^ 0x15);
			entryChars[3] = (char) (entryChars[2] ^ 0x49);
			entryChars[1] = (char) (entryChars[2] ^ 0x19);
			final String entry = new String(entryChars).intern();
			str += entry + this.trimToEmpty(amount) + splitter;
		}
		// Keys and values are trimmed. Unlike the three fields, an attribute is still emitted when
		// both key and value are blank.
		if (null != attributes && attributes.size() > 0) {
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				final String entryJoiner;
				entryJoiner = new String(new char[] { (char) (0x6e28 ^ 0x6e15) }).intern();
				str += this.trimToEmpty(entry.getKey()) + entryJoiner
						+ this.trimToEmpty(entry.getValue()) + splitter;
			}
		}
		return str;
	}

	/**
	 * Throws NoSuchAlgorithmException or UnsupportedEncodingException if the run-time-built
	 * algorithm or charset name is unknown. Output length follows the digest length: n bytes give
	 * 4*ceil(n/3) characters, for example 16 bytes give 24.
	 */
	public String to24String() throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		String name = toString();
		final char[] algrChars = new char[3];
		algrChars[0] = (char) (0xffffd1d6 ^ 0xffffd19b);
		algrChars[2] = (char) (algrChars[0] ^ 0x78);
		algrChars[1] = (char) (algrChars[2] ^ 0x71);
		final String algr;
		algr = new String(algrChars).intern();
		final MessageDigest md = MessageDigest.getInstance(algr);
		final char[] charNameChars = new char[5];
		charNameChars[1] = (char) (0x1c04 ^ 0x1c70);
		charNameChars[2] = (char) (charNameChars[1] ^ 0x12);
		charNameChars[4] = (char) (charNameChars[2] ^ 0x5e);
		charNameChars[3] = (char) (charNameChars[2] ^ 0x4b);
		charNameChars[0] = (char) (charNameChars[4] ^ 0x4d);
		final String charName;
		charName = new String(charNameChars).intern();
		// The toString text is encoded with the built charset before hashing, so equal fields in
		// equal attribute order give equal output.
		byte[] digest = md.digest(name.getBytes(charName));
		byte[] b64 = Base64.encode(digest);
		final char[] anotherCharNameChars = new char[5];
		anotherCharNameChars[4] = (char) (0x5dd3 ^ 0x5deb);
		anotherCharNameChars[0] = (char) (anotherCharNameChars[4] ^ 0x6d);
		anotherCharNameChars[2] = (char) (anotherCharNameChars[4] ^ 0x7e);
		anotherCharNameChars[1] = (char) (anotherCharNameChars[0] ^ 1);
		anotherCharNameChars[3] = (char) (anotherCharNameChars[1] ^ 0x79);
		final String anotherCharName;
		anotherCharName = new String(anotherCharNameChars)
				.intern();
		return new String(b64, anotherCharName);
	}

	/**
	 * Mutates and returns this. Matched fields are overwritten and other keys are added to the
	 * existing attribute map. A null str throws NullPointerException. split takes the separator as
	 * a regex and drops trailing empty pieces.
	 */
	public Transaction toTransaction(String str) throws Exception {
		final char[] splitterChars = new char[2];
		splitterChars[1] = (char) (0x7dd2 ^ 0x7dae);
		splitterChars[0] = (char) (splitterChars[1] ^ 0x20);
		final String splitter;
		splitter = new String(splitterChars).intern();
		String[] arr = str.split(splitter);
		for (int i = 0; i < arr.length; i++) {
			String entry = arr[i];
			final String ent;
			ent = new String(new char[] { (char) (0xffff9f4d ^ 0xffff9f70) }).intern();
			// A limit of -1 keeps a trailing empty value, so an entry with a joiner but nothing
			// after it yields "". Pieces after the second are ignored.
			String[] entAttrs = entry.split(ent, -1);
			// Entries without a joiner are skipped silently.
			if (entAttrs.length < 2) {
				continue;
			}

			// These keys are rebuilt on every pass and do not depend on the entry.
			final char[] formAccKeyChars = new char[4];
			formAccKeyChars[3] = (char) (0xffffa4b8 ^ 0xffffa4d5);
			formAccKeyChars[1] = (char) (formAccKeyChars[3] ^ 0x1f);
			formAccKeyChars[2] = (char) (formAccKeyChars[3] ^ 2);
			formAccKeyChars[0] = (char) (formAccKeyChars[1] ^ 0x14);
			final String formAccKey = new String(formAccKeyChars).intern();

			final char[] toAccKeyChars = new char[2];
			toAccKeyChars[1] = (char) (0xffffbe17 ^ 0xffffbe78);
			toAccKeyChars[0] = (char) (toAccKeyChars[1] ^ 0x1b);
			final String toAccKey = new String(toAccKeyChars).intern();

			final char[] amountKeyChars = new char[6];
			amountKeyChars[1] = (char) (0xffffcc62 ^ 0xffffcc0f);
			amountKeyChars[5] = (char) (amountKeyChars[1] ^ 0x19);
			amountKeyChars[2] = (char) (amountKeyChars[1] ^ 2);
			amountKeyChars[3] = (char) (amountKeyChars[5] ^ 1);
			amountKeyChars[4] = (char) (amountKeyChars[5] ^ 0x1a);
			amountKeyChars[0] = (char) (amountKeyChars[1] ^ 0xc);
			final String amountKey = new String(amountKeyChars).intern();

			// Keys match case-insensitively. Values are stored untrimmed, and a later duplicate
			// key overwrites an earlier one.
			if (entAttrs[0]
					.equalsIgnoreCase(formAccKey)) {
				this.setFormAcc(entAttrs[1]);
			} else if (entAttrs[0]
					.equalsIgnoreCase(toAccKey)) {
				this.setToAcc(entAttrs[1]);
			} else if (entAttrs[0]
					.equalsIgnoreCase(amountKey)) {
				this.setAmount(entAttrs[1]);
			} else
				this.addAttribute(entAttrs[0], entAttrs[1]);
		}
		return this;
	}

	/**
	 * Null or "" gives an empty string, and anything else is trimmed, so "  " becomes "".
	 */
	private String trimToEmpty(String str) {
		if (str == null || str.length() == 0) {
			final String empty;
			empty = new String(new char[] {}).intern();
			return empty;
		}
		return str.trim();
	}
}
