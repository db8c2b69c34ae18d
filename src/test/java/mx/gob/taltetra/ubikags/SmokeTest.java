package mx.gob.taltetra.ubikags;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SmokeTest extends AppTest {
	@Test
	public void opensMap() throws Exception {
		assertNotNull(openMap().get());
	}

	@Test
	public void opensMapAgain() throws Exception {
		assertNotNull(openMap().get());
	}
}
