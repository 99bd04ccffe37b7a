/*
 * Loads pin records from a set of data files into memory and answers name and location queries
 * over them. Each file contributes a byte array of fixed 35-byte records and a char array holding
 * the names and ids those records point into. A pin is addressed either by (file index, record
 * index) or by one global id equal to file index * 5000 + record index. getByName scans every
 * record and keeps those passing the mode, live-departures and name filters. getNearestPins then
 * cuts those ids down to at most 20 Pin objects ordered by distance or name, and only then fills
 * in their other fields.
 */
package ptc.jp.model;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ptc.ILog;

public class PinHolder {
	/**
	 * Shared by every instance: when true, a name matches only if it begins with the search word;
	 * when false, the word may appear anywhere in it.
	 */
	public static boolean startsWith = true;

	/**
	 * Bytes per record; each field offset below is added to record index * 35, so record 2's
	 * latitude starts at byte 82.
	 */
	public static final short pinLength = 35;
	/**
	 * Divisor that splits a global id, e.g. 12345 gives file 2, record 2345; ids only round-trip
	 * while each file holds fewer than 5000 records.
	 */
	public static final int opsPerFile = 5000;

	/**
	 * Record layout, all big-endian: name position (int) and length (short), id position (int) and
	 * length (short), then latitude and longitude as 8-byte doubles.
	 */
	public static final short namePosOff = 0;
	public static final short nameLenOff = 4;
	public static final short idPosOff = 6;
	public static final short idLenOff = 10;
	public static final short latOff = 12;
	public static final short lngOff = 20;
	public static final short headerOff = 8;
	// real pins:
	public static final short motsOff = 28;
	/**
	 * mots is one byte; tube lines, live departures and station id are shorts, the last ending at
	 * byte 35.
	 */
	public static final short tubeLinesOff = 29;
	public static final short liveDeparturesOff = 31;
	public static final short stationIdOff = 33;


	/**
	 * All three are indexed by file: raw records, the characters that name and id positions refer
	 * to, and the record count read from each file's header.
	 */
	public byte[][] data;
	public char[][] dataStr;
	public int[] pinCounts;

	/**
	 * dataStrFiles is read at the same indexes as dataFiles, so it must be at least as long. Any
	 * IOException is rethrown unchecked, so a partly loaded holder is never returned.
	 */
	public PinHolder(int[] dataFiles, int[] dataStrFiles, StreamLoader streamLoader) {
		data = new byte[dataFiles.length][];
		dataStr = new char[dataFiles.length][];
		pinCounts = new int[dataFiles.length];

		try {
			for (int i = 0; i < dataFiles.length; i ++) {
	            final InputStream is = streamLoader.getStream(dataFiles[i]);
	            DataInputStream dStrms = new DataInputStream(is);
        		// The count is an 8-byte long narrowed to int; DataInputStream consumes it from
        		// the same stream, so readAllData starts at the first record.
        		pinCounts[i] = (int) dStrms.readLong();
        		data[i] = readAllData(is);

        		dataStr[i] = readAllCharData(streamLoader.getStream(dataStrFiles[i]));
			}
		} catch (IOException e) {
			throw new RuntimeException("Failed to load pin data", e);
		}
	}

	/**
	 * Assembles eight bytes into a big-endian long; masking each with 0xFF stops it sign-extending
	 * over the higher bits.
	 */
	public long getLong(int aIdx, int i, int offset) {
		int idx = i * pinLength + offset;

		return (long) (0xFF & data[aIdx][idx + 0]) << 56 | (long) (0xFF & data[aIdx][idx + 1]) << 48
				| (long) (0xFF & data[aIdx][idx + 2]) << 40 | (long) (0xFF & data[aIdx][idx + 3]) << 32
				| (long) (0xFF & data[aIdx][idx + 4]) << 24 | (long) (0xFF & data[aIdx][idx + 5]) << 16
				| (long) (0xFF & data[aIdx][idx + 6]) << 8 | (long) (0xFF & data[aIdx][idx + 7]) << 0;
	}

	public double getDouble(int aIdx, int idx, int offset) {
		return Double.longBitsToDouble(getLong(aIdx, idx, offset));
	}

	/**
	 * With lng null the result is the first 20 matches in name order, otherwise the 20 nearest to
	 * (lat, lng).
	 */
	public List<Pin> getNearestPins(Double lat, Double lng, byte mots, String name, boolean liveDeparturesOnly, ContinueCallback callback) {
		ILog.log("Starting ordering by distance");
		long mili = System.currentTimeMillis();

		LinkedList<Pin> pins = new LinkedList<Pin>();

		List<Integer> ids = getByName(name, mots, liveDeparturesOnly, callback);
				
		for (int p : ids) {
			int i = p % PinHolder.opsPerFile;
			int aIdx = p / PinHolder.opsPerFile;

			if (lng == null) {
				processPin(pins, aIdx, i);
			} else {
				processGeoPin(pins, aIdx, i, lat, lng);
			}

			// Polling on every hundredth id keeps callback cost low while a long scan can still
			// stop promptly.
			if (p % 100 == 0 && !callback.shouldContinue()) {
				throw new OperationCancelledException();
			}
		}

		// Ids, names and flag fields are decoded only for the kept pins, not for every candidate.
		for (Pin p : pins) {
			p.id = getId(p.aIdx, p.idx);
			p.name = getName(p.aIdx, p.idx);
			if (lng == null) {
				p.distanceMiles = 0.0;
			} else {
				// Euclidean distance in raw latitude/longitude units, multiplied by 60.
				p.distanceMiles = 60 * Math.sqrt((p.lat - lat) * (p.lat - lat) + (p.lng - lng) * (p.lng - lng));
			}
			
			p.mots = getByte(p.aIdx, p.idx, PinHolder.motsOff);
			p.tubeLines = getShort(p.aIdx, p.idx, PinHolder.tubeLinesOff);
			p.liveDepartures = getShort(p.aIdx, p.idx, PinHolder.liveDeparturesOff);
			p.stationId = getShort(p.aIdx, p.idx, PinHolder.stationIdOff);
		}
		
		ILog.log("order by dist: " + (System.currentTimeMillis() - mili));

		return pins;
	}

	/**
	 * Keeps a list sorted by ascending distance, capped at 20. A candidate enters while the list
	 * is short or when it is strictly nearer than the last entry, so a tie with the last is
	 * dropped.
	 */
	private void processGeoPin(LinkedList<Pin> pins, int aIdx, int i, double lat, double lng) {
		
		double pinLat = getDouble(aIdx, i, latOff);
		double pinLng = getDouble(aIdx, i, lngOff);

		double dist = Math.sqrt((pinLat - lat) * (pinLat - lat) + (pinLng - lng) * (pinLng - lng));

		int sz = pins.size();

		// we don't have enough yet
		// or our distance is better than the worst of the ones we have
		if (sz < 20 || pins.getLast().approxDistance > dist) {
			// we need to store this location
			// need to of have enough to pick 20
			// in which case we drop the one with the worst location
			if (sz >= 20) {
				// Removing the worst before finding the slot keeps the size at 20 and never evicts
				// the newcomer, which is known to be nearer.
				pins.removeLast();
			}

			// cnt counts entries at or below dist, so equal distances keep arrival order; with 1,
			// 3, 3, 5 and dist 3 the new pin goes in at index 3.
			Iterator<Pin> it = pins.iterator();
			int cnt = 0;
			while(it.hasNext()) {
				if (dist < it.next().approxDistance) {
					break;
				} else {
					cnt ++;
				}
			}

			Pin newPin = new Pin();
			newPin.idx = i;
			newPin.aIdx = aIdx;
			newPin.approxDistance = dist;
			newPin.lat = pinLat;
			newPin.lng = pinLng;
			pins.add(cnt, newPin);
		}
	}

	/**
	 * Same capped sorted insertion as processGeoPin, ordered by case-sensitive String.compareTo on
	 * the name.
	 */
	private void processPin(LinkedList<Pin> pins, int aIdx, int i) {
		String name = getName(aIdx, i);

		int sz = pins.size();

		// we don't have enough yet
		// or our name sorts before the last of the ones we have
		if (sz < 20 || pins.getLast().name.compareTo(name) > 0) {
			// we need to store this location
			// need to of have enough to pick 20
			// in which case we drop the one that sorts last
			if (sz >= 20) {
				pins.removeLast();
			}

			Iterator<Pin> it = pins.iterator();
			int cnt = 0;
			while(it.hasNext()) {
				Pin pin = it.next();
				if (pin.name.compareTo(name) > 0) {
					break;
				} else {
					cnt ++;
				}
			}

			Pin newPin = new Pin();
			newPin.name = name;
			newPin.idx = i;
			newPin.aIdx = aIdx;
			newPin.approxDistance = 0.0;
			newPin.lat = 0.0;
			newPin.lng = 0.0;

			pins.add(cnt, newPin);
		}
	}

	public String getName(int pinIdx) {
		int idx = pinIdx % opsPerFile;
		int aIdx = pinIdx / opsPerFile;

		return getName(aIdx, idx);
	}

	public String getName(int aIdx, int idx) {
		int namePos = getInt(aIdx, idx, namePosOff);
		int nameLen = getShort(aIdx, idx, nameLenOff);

		return new String(dataStr[aIdx], namePos, nameLen);
	}

	public String getId(int aIdx, int idx) {
		int pos = getInt(aIdx, idx, idPosOff);
		int len = getShort(aIdx, idx, idLenOff);

		return new String(dataStr[aIdx], pos, len);
	}

	/**
	 * Returns global ids in file then record order. A pin passes when its mots byte shares a bit
	 * with motsFilter (a filter of 0 matches nothing), its live-departures value is non-zero if
	 * liveDeparturesOnly is set, and its name matches; empty text skips the name test.
	 */
	public List<Integer> getByName(String text, byte motsFilter, boolean liveDeparturesOnly, ContinueCallback callback) {	
		ILog.log("Filtering pins by name: " + text);
		final int arrayLen = data.length;

		List<Integer> pinIds = new ArrayList<Integer>();

		char[] textUpper = text.toUpperCase().toCharArray();
		char[] textLower = text.toLowerCase().toCharArray();

		for (int aIdx = 0; aIdx < arrayLen; aIdx ++) {
			for (int i = 0; i < pinCounts[aIdx]; i ++) {
				
				
				short mots = (short) getByte(aIdx, i, motsOff);
				short liveDepLines = getShort(aIdx, i, liveDeparturesOff);
				
				if ((!liveDeparturesOnly || liveDepLines != 0) && (mots & motsFilter) != 0
						&& (textUpper.length == 0 || nameContains(aIdx, i, textUpper, textLower))) {
					pinIds.add(aIdx * opsPerFile + i);
				}

				// i % 100 is 0 at the first record, so the callback is also checked at the start
				// of each file.
				if (i % 100 == 0 && !callback.shouldContinue()) {
					throw new OperationCancelledException();
				}
			}
		}
		ILog.log("filtered down to: " + pinIds.size());
		return pinIds;
	}

	public boolean nameContains(int pinIdx, char[] textUpper, char[] textLower) {
		int idx = pinIdx % opsPerFile;
		int aIdx = pinIdx / opsPerFile;

		return nameContains(aIdx, idx, textUpper, textLower);
	}

	/**
	 * Reading past the end of the char data counts as no match rather than an error.
	 */
	public boolean nameContains(int aIdx, int idx, char[] textUpper, char[] textLower) {
		int namePos = getInt(aIdx, idx, namePosOff);
		int nameLen = getShort(aIdx, idx, nameLenOff);

		boolean ret = false;
		try {
			ret = PinHolder.contains(dataStr[aIdx], namePos, nameLen, textUpper, textLower);
		} catch (ArrayIndexOutOfBoundsException e) {
			// running past the end of the character data counts as no match
		}

		return ret;
	}

	public int getInt(int globIdx, short offset) {
		int idx = globIdx % opsPerFile;
		int aIdx = globIdx / opsPerFile;

		return getInt(aIdx, idx, offset);
	}

	/**
	 * The high byte is not masked, so it sign-extends and values from 0x8000 up come back
	 * negative.
	 */
	public short getShort(int aIdx, int idx, short offset) {
		int i = idx * pinLength + offset;
		return (short) ((data[aIdx][i] << 8) | (data[aIdx][i + 1] & 0xFF));
	}

	public byte getByte(int aIdx, int idx, short offset) {
		int i = idx * pinLength + offset;
		return data[aIdx][i];
	}

	public int getInt(int aIdx, int idx, short offset) {
		int i = idx * pinLength + offset;
		return data[aIdx][i] << 24 | (data[aIdx][i + 1] & 0xFF) << 16 | (data[aIdx][i + 2] & 0xFF) << 8
				| (data[aIdx][i + 3] & 0xFF);
	}

	/**
	 * Sums records over all files; since global ids jump by 5000 per file, this is not the largest
	 * id.
	 */
	public int size() {
		int sz = 0;

		for (int cnt: pinCounts) {
			sz += cnt;
		}

		return sz;
	}
	
	/**
	 * Callers must pass a non-empty word. With startsWith set, maxI is start when the word fits
	 * and below start when it does not; e.g. start 100, len 8, word 3 gives maxI 100, while
	 * without startsWith positions 100 to 105 are tried.
	 */
	private static boolean contains(char[] seq, int start, int len, char[] wordUpper, char[] wordLower) {
		int maxI;
    	if (startsWith) {
    		// only match at the start of the name, and only when the word fits inside it
    		maxI = Math.min(start, start + len - wordUpper.length);
    	} else {
    		maxI = start + len - wordUpper.length;
    	}
    	for (int i = start; i <= maxI; i++) {
    		if (seq[i] == wordUpper[0] || seq[i] == wordLower[0]) {
    			boolean matched = true;

    			// check further chars
    			for (int j = 1; j < wordUpper.length; j++) {
    				if (seq[i + j] != wordUpper[j] && seq[i + j] != wordLower[j]) {
    					matched = false;
    					break;
    				}
    			}

    			if (matched) {
    				return true;
    			}
    		}
    	}

    	return false;
    }

	/**
	 * The first four bytes give the char count; the rest is decoded with the platform default
	 * charset, and chars left unfilled by an early end stay zero.
	 */
	public static char[] readAllCharData(final InputStream strm) throws IOException {
		final DataInputStream ds = new DataInputStream(strm);
		final int charCount = ds.readInt();
		final InputStreamReader is = new InputStreamReader(strm);

		final char[] chars = new char[charCount];
		int offset = 0;

		while(offset < chars.length) {	
			int numRead = is.read(chars, offset, chars.length - offset);
			if (numRead < 0) {
				break;
			}
			offset += numRead;
		}
		ds.close();
		is.close();
		strm.close();

		return chars;
	}

	public static byte[] readAllData(InputStream is) throws IOException {
		// read in the bytes
		byte[] bytes = new byte[is.available()];
		int offset = 0;

		//depending on the InputStream (if it's Zipped, via Http, etc.) a single
		//read may not return all the bytes for the InputStream... have to loop
		//read bytes then update the offset into the bytes array...
		while(offset < bytes.length) {	
			int numRead = is.read(bytes, offset, bytes.length - offset);
			if (numRead < 0) {
				break;
			}
			offset += numRead;
		}

		// A leftover byte means the file was not fully read, so loading fails instead of keeping a
		// truncated array.
		if (is.read() != -1) {
			throw new IOException("Not read all the way to the end of the resource file");
		}
		is.close();

		return bytes;
	}

	public static interface ContinueCallback {
		/**
		 * If the operation should be cancelled, return false to break out.
		 */
		boolean shouldContinue();
	}

	/**
	 * Maps an id from the constructor arguments to an open stream; the holder closes each stream
	 * after reading it.
	 */
	public static interface StreamLoader {
		InputStream getStream(int id);
	}

	public static class OperationCancelledException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}
}
