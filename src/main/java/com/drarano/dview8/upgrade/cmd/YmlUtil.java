/*
 * Loads a YAML file into an ordered map, reads values by dotted key paths, and writes the map back
 * with one key changed. loadYml replaces dataMap, which get and update then share. update puts the
 * value under its key, lets initMap move a dotted key into the existing nested maps, and dumps in
 * block style. Because those nested maps are the same objects as in dataMap, a successful update
 * also changes what get returns afterwards.
 */
package com.drarano.dview8.upgrade.cmd;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * 读取导出yml文件
 */

public class YmlUtil
{

    // 使用块的编写方式
    private static final DumperOptions OPTIONS = new DumperOptions();

    /**
     * Nested mappings also load as LinkedHashMap, which the casts in get and initMap rely on.
     */
    private LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();

    static
    {
        OPTIONS.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    }
    
    public YmlUtil(String path) {
        loadYml(path);
    }

    /**
     * 加载yml文件
     */
    public void loadYml(String path)
    {
        Yaml yaml = new Yaml(OPTIONS);

        try
        {
            // Cleared first so a missing or unreadable file leaves an empty map. Every exception
            // is swallowed, including a top-level value that is not a mapping.
            dataMap.clear();
            try (FileReader reader = new FileReader(new File(path)))
            {
                Object loaded = yaml.load(reader);
                // An empty file loads as null and leaves the map empty.
                if (loaded != null)
                {
                    dataMap = (LinkedHashMap<String, Object>)loaded;
                }
            }
        }
        catch (Exception e)
        {
        }

    }

    /**
     * 更新导出文件
     */
    public boolean update(String dest, String configKey, Object value)
    {
        try
        {
            Yaml yaml = new Yaml(OPTIONS);
            // No copy is made, so the key stays in dataMap in its flat form even after a
            // successful write.
            LinkedHashMap<String, Object> resMap = this.dataMap;
            resMap.put(configKey, value);
            resMap = initMap(resMap);
            try (FileWriter writer = new FileWriter(dest))
            {
                yaml.dump(resMap, writer);
            }
            return true;
        }
        catch (Exception e)
        {
            // A dotted key left flat would make every later update fail; its value stays only where
            // it was nested.
            if (configKey.split("\\.").length > 1)
            {
                this.dataMap.remove(configKey);
            }
            return false;
        }
    }

    /**
     * 处理复杂类型key，如sgw.duplex.mode格式
     */
    public LinkedHashMap<String, Object> initMap(LinkedHashMap<String, Object> map)
    {

        LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();

        // Shallow copy: nested maps in result are the same objects as in map and dataMap.
        result.putAll(map);

        // 处理复杂类型key，如sgw.duplex.mode格式
        Iterator<String> iterator = map.keySet().iterator();

        while (iterator.hasNext())
        {
            String s = iterator.next();

            // Only values change here, so the key iterator stays valid.
            if (map.get(s) == null)
            {
                map.put(s, "");
            }

            // Example: for sgw.duplex.mode = x, the walk takes result's sgw map, then its duplex
            // map, and puts mode = x there. Every prefix must already be a nested map, or the walk
            // reaches null and throws.
            if (s.split("\\.").length > 1)
            {
                String[] key = s.split("\\.");
                Map<String, Object> tarMap = new LinkedHashMap<String, Object>();
                for (int i = 0; i < key.length; i++)
                {
                    if (i == key.length - 1)
                    {
                        tarMap.put(key[i], map.get(s));
                    }
                    else
                    {
                        if (result.get(key[i]) == null || i != 0)
                        {
                            tarMap = (LinkedHashMap<String, Object>)tarMap.get(key[i]);
                        }
                        else
                        {
                            // key第0层，取内存地址同一个
                            tarMap = (LinkedHashMap<String, Object>)result.get(key[i]);
                        }

                    }
                }
                // Removed from the copy only, so the file gets just the nested form.
                result.remove(s);
            }
        }
        return result;
    }

    /**
     * 根据传进来的key读取相应的value值
     */
    public Object get(String configKey)
    {
        Object result = null;

        String[] configKeys = configKey.split("\\.");
        if (configKeys.length == 1)
        {
            // One segment returns the stored object as it is; longer paths return a string.
            return dataMap.get(configKeys[0]);
        }
        else
        {
            LinkedHashMap<String, Object> searchData = dataMap;
            for (String key : configKeys)
            {
                Object o = searchData.get(key);

                // A missing segment is skipped and the search stays at the same level. So for
                // a.x.b with no x, b is looked up in a's map.
                if (o != null)
                {
                    if (o instanceof LinkedHashMap)
                    {
                        searchData = (LinkedHashMap<String, Object>)o;
                    }
                    else
                    {
                        // The loop continues after this, so a later segment found in the same map
                        // replaces the result. A path that ends on a map returns null.
                        result = o.toString();
                    }
                }
            }
        }

        return result;
    }

    public static void main(String[] args)
    {
        String pString = "E:\\D-View 8\\kafka\\config\\server.properties";
        YmlUtil ymlUtil = new YmlUtil(pString);

        System.out.println(ymlUtil.get("advertised.listeners"));

    }

}
