/*
 * Checks YmlUtil against YAML files in a per-test temporary folder. Get resolves plain and dotted
 * keys, and update writes a changed copy to a destination path, nesting dotted keys rather than
 * storing them literally.
 */
package com.drarano.dview8.upgrade.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class YmlUtilTest
{

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 to a new temporary file and returns its path for the YmlUtil
     * constructor.
     */
    private String write(String yaml) throws Exception
    {
        File file = folder.newFile();
        Files.write(file.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void getReadsPlainAndDottedKeys() throws Exception
    {
        YmlUtil yml = new YmlUtil(write("port: 8080\nserver:\n  ssl:\n    enabled: true\n"));
        // A number comes back as an Integer, a section as a Map, and the nested boolean as the
        // string true.
        assertEquals(8080, yml.get("port"));
        assertTrue(yml.get("server") instanceof Map);
        assertEquals("true", yml.get("server.ssl.enabled"));
        // A file that doesn't exist gives null rather than an exception.
        assertNull(new YmlUtil(folder.getRoot() + "/missing.yml").get("port"));
    }

    @Test
    public void updateWritesPlainAndNestedKeys() throws Exception
    {
        YmlUtil yml = new YmlUtil(write("port: 8080\nserver:\n  ssl:\n    enabled: true\n"));
        String dest = folder.getRoot() + "/out.yml";
        assertTrue(yml.update(dest, "name", "upgrade"));
        assertTrue(yml.update(dest, "server.ssl.enabled", false));

        YmlUtil written = new YmlUtil(dest);
        assertEquals("upgrade", written.get("name"));
        // The boolean false written by update is read back as the string false.
        assertEquals("false", written.get("server.ssl.enabled"));
        // The literal dotted key must not appear in the written text, which shows it became nested
        // sections.
        assertFalse(new String(Files.readAllBytes(new File(dest).toPath()), StandardCharsets.UTF_8)
            .contains("server.ssl.enabled"));
    }

    @Test
    public void updateOfDottedKeyWithoutFirstLevelFails() throws Exception
    {
        YmlUtil yml = new YmlUtil(write("port: 8080\n"));
        // client is not a first-level key in the source, so the dotted update is refused.
        assertFalse(yml.update(folder.getRoot() + "/out.yml", "client.ssl.enabled", true));
        // A failed dotted key doesn't stop the next update.
        assertTrue(yml.update(folder.getRoot() + "/out.yml", "port", 9090));
    }

}
