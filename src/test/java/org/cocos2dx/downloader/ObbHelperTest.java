/*
 * Checks that ObbHelper, once initialised from a started AppActivity, places its obb file name and
 * folders under the activity's obb and files directories, and that unZip writes archive entries
 * below the target folder. An in-memory zip supplies the entries. After extraction,
 * isObbFolderCorrect is expected to turn true. An entry that climbs out with ".." must throw and
 * leave nothing outside the folder. The last step resets the shadowed storage, after which
 * FATE_OBB_PATH is expected to be empty.
 */
package org.cocos2dx.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ObbHelperTest {

    /**
     * Each entry's content is its own name in UTF-8, so a test can read a file back and compare it
     * with its path. The try-with-resources closes the ZipOutputStream before toByteArray, which
     * writes the central directory; reading the bytes any earlier would give an incomplete
     * archive.
     */
    private static ByteArrayInputStream zip(String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Test
    public void unZipFillsTheObbFolderAndRefusesEntriesLeavingIt() throws Exception {
        AppActivity activity = TestGame.start();
        ObbHelper obb = ObbHelper.init(activity);
        assertEquals("main.1.com.cq.games.obb", obb.FATE_OBB_Name);
        assertEquals(new File(activity.getObbDir(), obb.FATE_OBB_Name).getPath(), obb.FATE_OBB_PATH);
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/obb", obb.FATE_EXT_OBB_PATH);
        // False before any extraction shows that the true seen later comes from unZip.
        assertFalse(ObbHelper.isObbFolderCorrect());

        ObbHelper.unZip(zip("res/main.1.com.cq.games.obb", "res/img/a.png"), obb.FATE_EXT_OBB_PATH);
        assertTrue(ObbHelper.isObbFolderCorrect());
        assertEquals("res/img/a.png", new String(Files.readAllBytes(new File(obb.FATE_EXT_OBB_PATH, "res/img/a.png").toPath())));

        try {
            // "../outside/evil.txt" would resolve to an "outside" folder in the files dir, one
            // level above FATE_EXT_OBB_PATH, which is exactly what the catch block checks is
            // absent.
            ObbHelper.unZip(zip("../outside/evil.txt"), obb.FATE_EXT_OBB_PATH);
            fail("an entry leaving the obb folder was written");
        } catch (Exception expected) {
            assertFalse(new File(activity.getFilesDir(), "outside").exists());
        }

        // Without shared storage there is no obb folder, and so no path in it.
        ShadowEnvironment.reset();
        assertEquals("", ObbHelper.init(activity).FATE_OBB_PATH);
    }
}
