package scratch;

import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.AppTestRunner;
import org.robolectric.annotation.Config;
import android.app.Application;
import com.solrano.forum.special.http.*;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ScratchTest {
	@Test
	public void t() throws Exception {
		stubs.server.StubServer.start().route("x.example/a", r -> "hello " + r.host);
		org.apache.http.HttpResponse resp = HttpClientHelper.buildHttpClient(5000,5000,5000).execute(new HttpGet("http://x.example/a"));
		System.out.println("GOT " + EntityUtils.toString(resp.getEntity()));
		HttpResult res = new HttpGetUtil().getBitmap("http://x.example/a", 1);
		System.out.println("GOT2 " + res.getStatusCode());
		try { HttpClientHelper.buildHttpsClient(5000,5000,5000); System.out.println("https built"); } catch (Throwable e) { e.printStackTrace(); }
	}
}
