/*
 * Collects the classpath folders below a parent path that hold i18n resources and returns them as
 * slash-separated resource paths. In plain directories a folder qualifies if it is named i18n; in
 * jars, any directory entry containing i18n qualifies. findI18nResources asks the class loader for
 * every root holding the parent path and walks plain directories with I18NWalker. It lists
 * directory entries of jar archives, first copying a jar to a temporary file through download when
 * its path is an http or https URL. Results go into one set, so a folder seen from several roots
 * appears once, and roots with other protocols are ignored.
 */
package com.raltafen.acrs.tools.i18n;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.DirectoryWalker;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourcesFinder {

	private static Logger logger = LogManager.getLogger(ResourcesFinder.class);

	/**
	 * Default parent folder searched for i18n folders.
	 */
	public static final String DEFAULT_RELATIVE_PATH = "com/raltafen";

	/**
	 * Search all folders named 'i18n' as child in directory 'relativePath'.
	 * 
	 * @param relativePath
	 *            Represents the parent folder when searching for a translation
	 *            file i18n
	 * @return table of folders which contains i18n
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	public String[] findI18nResources(String relativePath) throws IOException, URISyntaxException {

		Set<String> i18NResources = new HashSet<String>();

		logger.debug("relativePath " + relativePath);
		// getResources returns one URL per classpath root that has this path, so each jar or
		// output directory is searched.
		Enumeration<URL> resources = getClass().getClassLoader().getResources(relativePath);
		while (resources.hasMoreElements()) {
			URL url = resources.nextElement();
			logger.debug("url : " + url.toString());

			if ("file".equals(url.getProtocol())) {
				File baseDirectory = new File(url.toURI());
				new I18NWalker(baseDirectory, relativePath).walk(i18NResources);
			} else if ("jar".equals(url.getProtocol())) {
				// Keeps the part before "!": "file:/lib/a.jar!/com/raltafen" gives
				// "file:/lib/a.jar".
				String jarFilepath = url.getFile().substring(0, url.getFile().indexOf('!'));
				logger.debug("jarFilepath : " + jarFilepath);
				ZipFile zip = null;
				if (jarFilepath.indexOf("http://") != -1 || jarFilepath.indexOf("https://") != -1) {
					zip = new ZipFile(download(jarFilepath));
				} else {
					zip = new ZipFile(new File(new URI(jarFilepath)));
				}

				final Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					// Matches any directory entry containing "i18n", including subfolders of an
					// i18n folder. The trailing slash is dropped, giving e.g.
					// "com/raltafen/app/i18n".
					if (name.startsWith(relativePath) && name.endsWith("/") && name.contains(LanguageManager.I18N_FOLDER_NAME)) {
						String path = name.replace("//", "/");
						if (path.endsWith("/")) {
							path = path.substring(0, path.length() - 1);
						}
						logger.debug(String.format("add(%s)", path));
						i18NResources.add(path);
					}
				}
				zip.close();
			}

		} // end while

		return i18NResources.toArray(new String[0]);
	}

	/**
	 * Stops at each folder named i18n and records its path, rebuilt from relativePath and the
	 * folder names between the walk start and it.
	 */
	static class I18NWalker extends DirectoryWalker {
		private File start;
		private String relativePath;

		public I18NWalker(File baseDirectory, String relativePath) {
			this.start = baseDirectory;
			this.relativePath = relativePath;
		}

		/**
		 * Depth counts from the walk start, which is the relativePath folder. For start/app/i18n,
		 * depth 2 rebuilds "com/raltafen/app/i18n".
		 */
		protected boolean handleDirectory(File file, int depth, Collection results) throws IOException {
			if (LanguageManager.I18N_FOLDER_NAME.equals(file.getName())) {
				String path = relativePath + "/";
				String[] values = new String[depth];
				File currentFile = file;
				// Walks up the parent chain depth times, filling names from the end so values
				// holds the start-relative folders in order.
				for (int i = depth - 1; i >= 0; --i) {
					values[i] = currentFile.getName();
					currentFile = currentFile.getParentFile();
				}

				for (int i = 0; i < depth; i++) {
					path += "/" + values[i];
				}

				// The slash after relativePath plus the one before each name doubles up once;
				// collapsing gives "com/raltafen/app/i18n".
				path = path.replace("//", "/");
				logger.debug(String.format("add(%s)", path));
				results.add(path);
				// Returning false keeps the walker out of the i18n folder, so nested folders
				// inside it are not reported.
				return false;
			}
			return true;
		}

		public void walk(Collection<String> resource) throws IOException {
			super.walk(this.start, resource);
		}

	}

	/**
	 * Copies the URL's content into a new temporary file named from the last path segment and
	 * returns its absolute path. Failures are logged and rethrown after both streams are closed.
	 */
	private String download(String urlStr) throws IOException {
		int BUFFER_SIZE = 1024;
		InputStream in = null;
		OutputStream out = null;
		int index = urlStr.lastIndexOf('/');
		String name = urlStr.substring(index + 1);

		File destFile = null;
		if (index >= 0 && index < urlStr.length() - 1) {

			try {
				// File.createTempFile rejects prefixes shorter than three characters with
				// IllegalArgumentException, so very short jar names fail here.
				destFile = File.createTempFile(name, "i18n");
				out = new FileOutputStream(destFile);
				in = new URL(urlStr).openConnection().getInputStream();
				byte[] buffer = new byte[BUFFER_SIZE];
				int numRead;
				while ((numRead = in.read(buffer)) != -1) {
					out.write(buffer, 0, numRead);
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
				throw e;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
		}
		return destFile.getAbsolutePath();
	}

}
