package com.gl.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.gl.entry.AreaEntry;

/** The local areas database that HomeAct copies from the assets and the GL pickers read. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void opensTheAssetDatabaseAndReadsItsAreas() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// as HomeAct.initializeDatabase copies it
		InputStream is = context.getAssets().open(DatabaseHelper.DB_NAME);
		FileOutputStream fos = context.openFileOutput(DatabaseHelper.DB_NAME, Context.MODE_PRIVATE);
		byte[] buffer = new byte[1024];
		int count;
		while ((count = is.read(buffer)) > 0) {
			fos.write(buffer, 0, count);
		}
		fos.close();
		is.close();

		DatabaseHelper helper = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath() + "/");
		AreaEntry shenzhen = helper.findAreaByAreaName("深圳");
		List<AreaEntry> districts = helper.queryArea(3, shenzhen.getAreaId());
		assertFalse(districts.isEmpty());
		assertEquals(shenzhen.getAreaId(), districts.get(0).getParentAreaId());
	}
}
