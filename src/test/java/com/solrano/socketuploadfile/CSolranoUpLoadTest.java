/*
 * Exercises the socket file uploader against UploadServer. A file is queued with AddUploadFile and
 * sent in parts by a three-thread pool. Each progress report lands in a blocking queue until one
 * with uploadstate 2 arrives. The server's record of received files and data sends is then
 * compared with the bytes on disk, including a send cut off midway and an uploader created while
 * offline.
 */
package com.solrano.socketuploadfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrano.socketuploadfile.bean.UploadResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.UploadServer;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class CSolranoUpLoadTest {

	/**
	 * Receives every UploadResult the uploader reports; upload polls it for the finished one.
	 */
	private final BlockingQueue<UploadResult> results = new LinkedBlockingQueue<>();

	private File file(String name, int size) throws Exception {
		byte[] data = new byte[size];
		// Seeding Random with the size makes each file's contents the same on every run.
		new Random(size).nextBytes(data);
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f;
	}

	private UploadResult upload(File f) throws Exception {
		// The file is queued with sid 106 and userid 42, and the tests check that the server
		// recorded both values.
		CSolranoUpLoad.getInstance(RuntimeEnvironment.getApplication(), results::add, Executors.newFixedThreadPool(3))
				.AddUploadFile(f, "标题", 106, 42);
		long end = System.currentTimeMillis() + 40000;
		while (System.currentTimeMillis() < end) {
			UploadResult r = results.poll(1, TimeUnit.SECONDS);
			// State 2 marks a finished upload; other results are progress reports and are skipped
			// until the 40-second limit runs out.
			if (r != null && r.uploadstate == 2) {
				return r;
			}
		}
		throw new AssertionError("upload did not finish");
	}

	private UploadServer.UploadFile received(String name) {
		for (UploadServer.UploadFile f : UploadServer.start().files()) {
			if (f.filename.equals(name)) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void sendsTheFileInPartsAndGetsItsAddress() throws Exception {
		UploadServer.start();
		File f = file("song.mp3", 150000);
		UploadResult done = upload(f);
		UploadServer.UploadFile got = received("song.mp3");
		assertNotNull(got);
		// A 150000-byte file must arrive as exactly three parts.
		assertEquals(3, got.parts.size());
		assertArrayEquals(java.nio.file.Files.readAllBytes(f.toPath()), got.data);
		assertEquals(42, got.userid);
		assertEquals(106, got.sid);
		assertEquals(got.actpath, done.actpath);
		assertEquals(f.getAbsolutePath(), done.key);
	}

	@Test
	public void aDroppedPartIsResumedFromTheOffsetTheServerHas() throws Exception {
		UploadServer server = UploadServer.start();
		server.dropNextDataAfter(20000);
		File f = file("clip.3gp", 100000);
		upload(f);
		UploadServer.UploadFile got = received("clip.3gp");
		assertArrayEquals(java.nio.file.Files.readAllBytes(f.toPath()), got.data);
		UploadServer.DataSend cut = null;
		UploadServer.DataSend resumed = null;
		for (UploadServer.DataSend s : server.sends()) {
			// The cut send is the one that stopped at 20000 bytes for a part the file ended up
			// with; any later send for the same part id is its resumption.
			if (cut == null && s.bytes == 20000 && got.parts.stream().anyMatch(p -> p.partid == s.partid)) {
				cut = s;
			} else if (cut != null && s.partid == cut.partid) {
				resumed = s;
			}
		}
		assertNotNull(cut);
		assertNotNull(resumed);
		// the part goes on from the byte the server lacks, not from its start
		assertEquals(cut.pos + 20000, resumed.pos);
		int partid = cut.partid;
		UploadServer.Part part = got.parts.stream().filter(p -> p.partid == partid).findFirst().get();
		// The resumed send covers exactly the rest of the part, from the resume offset through
		// endpos inclusive.
		assertEquals(part.endpos + 1 - resumed.pos, resumed.bytes);
		assertTrue(part.pos > part.endpos);
	}

	@Test
	public void anUploaderMadeWithoutNetworkSendsOnceTheNetworkIsBack() throws Exception {
		UploadServer.start();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();
		// The network is off only while getInstance builds the uploader; it is restored before any
		// file is queued.
		shadowOf(cm).setActiveNetworkInfo(null);
		CSolranoUpLoad.getInstance(RuntimeEnvironment.getApplication(), results::add, Executors.newFixedThreadPool(3));
		shadowOf(cm).setActiveNetworkInfo(active);
		File f = file("offline.amr", 60000);
		upload(f);
		assertArrayEquals(java.nio.file.Files.readAllBytes(f.toPath()), received("offline.amr").data);
	}
}
