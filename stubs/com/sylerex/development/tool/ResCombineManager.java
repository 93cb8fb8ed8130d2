/* Stand-in for the MiniBgl engine, which is not part of this project: it keeps state in plain Java and draws nothing. */
package com.sylerex.development.tool;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Serves the pictures of the resource archives (.B3Z): zips in the app's files directory, listed
 * one a line in a raw resource. The loads that follow a selection read from the selected archive.
 */
public class ResCombineManager {
	private static File sSelected;
	private final File mDir;
	private final List<String> mArchives = new ArrayList<String>();

	private ResCombineManager(Context context, Resources res, int rawId) {
		mDir = context.getFilesDir();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(res.openRawResource(rawId)))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (!line.trim().isEmpty()) {
					mArchives.add(line.trim());
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static ResCombineManager initCombineInstantce(Context context, Resources res, int rawId) {
		return new ResCombineManager(context, res, rawId);
	}

	/** Selects the archive that later loads read from; null clears the selection. */
	public void selectBglResourceFile(String archive) {
		sSelected = null;
		for (String name : mArchives) {
			if (name.equalsIgnoreCase(archive)) {
				sSelected = new File(mDir, name);
			}
		}
	}

	public void destroy() {
		mArchives.clear();
	}

	/** The width and height of a PNG picture in the selected archive, or null where it has none. */
	public static int[] pictureSize(String picture) {
		if (sSelected == null || !sSelected.isFile()) {
			return null;
		}
		try (ZipFile zip = new ZipFile(sSelected)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				if (entry.getName().equalsIgnoreCase(picture)) {
					byte[] header = new byte[24];
					try (InputStream in = zip.getInputStream(entry)) {
						if (in.readNBytes(header, 0, 24) < 24) {
							return null;
						}
					}
					return new int[] { readInt(header, 16), readInt(header, 20) };
				}
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	private static int readInt(byte[] b, int at) {
		return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
	}
}
