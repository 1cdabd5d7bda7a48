/*
 * Checks that the finder locates i18n folders under a package prefix in three places: a class-path
 * directory, a local jar and a jar fetched over HTTP. For the jar cases the library classes are
 * loaded again in a fresh class loader that also holds the generated jar. They are then called by
 * reflection, because the finder scans its own loader. A small loopback HTTP server serves the jar
 * for a set number of requests and then answers 404. This lets one test see a failed download
 * reported as I18NException.
 */
package com.raltafen.acrs.tools.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.DirectoryWalker;
import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class ResourcesFinderTest {

	/**
	 * JUnit creates a new directory for each test, so the fixed jar name never clashes between
	 * tests.
	 */
	@TempDir
	Path tempDir;

	@Test
	void findsI18nFolderInClassPathFolder() throws Exception {
		List<String> found = Arrays.asList(new ResourcesFinder().findI18nResources("com/raltafen"));
		assertTrue(found.contains("com/raltafen/test/i18n"), found.toString());
	}

	@Test
	void findsI18nFolderInLocalJar() throws Exception {
		assertTrue(findWithLibraryBeside(writeJar().toUri().toURL()).contains("com/raltafen/jar/i18n"));
	}

	@Test
	void findsI18nFolderInJarServedOverHttp() throws Exception {
		// Integer.MAX_VALUE as the success count means every request is served.
		HttpServer server = serve(writeJar(), Integer.MAX_VALUE);
		try {
			assertTrue(findWithLibraryBeside(jarUrl(server)).contains("com/raltafen/jar/i18n"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	void failedDownloadSurfacesAsI18NException() throws Exception {
		// The class loader reads the jar once; the library's own download then gets a 404.
		HttpServer server = serve(writeJar(), 1);
		try (URLClassLoader loader = libraryWith(jarUrl(server))) {
			Class<?> manager = loader.loadClass(LanguageManager.class.getName());
			InvocationTargetException e = assertThrows(InvocationTargetException.class,
					() -> manager.getConstructor(Locale.class).newInstance(Locale.FRENCH));
			// Classes are compared by name, because the exception class from the fresh loader is a
			// different Class object from the one this test sees.
			assertEquals(I18NException.class.getName(), e.getCause().getClass().getName());
		} finally {
			server.stop(0);
		}
	}

	private Path writeJar() throws IOException {
		Path jar = tempDir.resolve("translations.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
			// The jar holds only directory entries, one for each level down to the i18n folder,
			// and no files.
			for (String folder : new String[] { "com/", "com/raltafen/", "com/raltafen/jar/", "com/raltafen/jar/i18n/" }) {
				out.putNextEntry(new JarEntry(folder));
			}
		}
		return jar;
	}

	/** Serves the jar on loopback for the first {@code successes} requests, then answers 404. */
	private static HttpServer serve(Path jar, int successes) throws IOException {
		// Port 0 lets the system choose a free port, which jarUrl reads back.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		AtomicInteger requests = new AtomicInteger();
		server.createContext("/", exchange -> {
			// The file is read on every request, including those answered with 404.
			byte[] body = Files.readAllBytes(jar);
			// With successes set to 1, the first request gets 200 and the second reaches a count
			// of 2 and gets 404.
			if (requests.incrementAndGet() > successes) {
				// A length of -1 sends the headers with no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	private static URL jarUrl(HttpServer server) throws IOException {
		return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/translations.jar");
	}

	/** The library scans its own class loader, so it is loaded afresh beside the jar. */
	private static URLClassLoader libraryWith(URL jar) {
		// With the platform loader as parent, this test's class path is hidden, so the library and
		// its commons-io and log4j dependencies come only from these URLs.
		return new URLClassLoader(new URL[] { location(ResourcesFinder.class), location(DirectoryWalker.class),
				location(LogManager.class), jar }, ClassLoader.getPlatformClassLoader());
	}

	private static List<String> findWithLibraryBeside(URL jar) throws Exception {
		try (URLClassLoader loader = libraryWith(jar)) {
			Class<?> finder = loader.loadClass(ResourcesFinder.class.getName());
			Object found = finder.getMethod("findI18nResources", String.class)
					.invoke(finder.getConstructor().newInstance(), "com/raltafen");
			// The cast works across loaders because String comes from the bootstrap loader, which
			// both share.
			return Arrays.asList((String[]) found);
		}
	}

	private static URL location(Class<?> type) {
		// This is the directory or jar the class was loaded from.
		return type.getProtectionDomain().getCodeSource().getLocation();
	}
}
