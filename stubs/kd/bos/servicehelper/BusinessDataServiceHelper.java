/*
 * Stand-in for the platform's BusinessDataServiceHelper: reads records from one JSON file, its
 * path in the system property "store", holding {"entityName": [records...]}.
 */
package kd.bos.servicehelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    /** The whole records of the entity that meet every filter, in file order. */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        // selectProperties is ignored in this stub, unlike the platform, which loads only the
        // listed properties into each returned object.
        JSONArray records = readStore().getJSONArray(entityName);
        List<DynamicObject> found = new ArrayList<>();
        for (int i = 0; records != null && i < records.size(); i++) {
            DynamicObject record = new DynamicObject(entityName, records.getJSONObject(i));
            if (Arrays.stream(filters).allMatch(filter -> filter.test(record))) {
                found.add(record);
            }
        }
        return found.toArray(new DynamicObject[0]);
    }

    public static DynamicObject newDynamicObject(String entityName) {
        // Starts as an empty map here, unlike the platform, which fills the new object with the
        // entity's default field values.
        return new DynamicObject(entityName, new JSONObject(true));
    }

    public static JSONObject readStore() {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(storePath()), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeStore(JSONObject store) {
        try {
            byte[] text = JSON.toJSONString(store, SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8);
            Files.write(storePath(), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path storePath() {
        return Paths.get(System.getProperty("store"));
    }
}
