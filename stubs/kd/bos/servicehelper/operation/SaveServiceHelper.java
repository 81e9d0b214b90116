/*
 * Stand-in for the platform's SaveServiceHelper: writes each record back by id into its entity in
 * the JSON store file; a record without an id gets the entity's next free id.
 */
package kd.bos.servicehelper.operation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {

    public static void save(DynamicObject[] dataEntities) {
        JSONObject store = BusinessDataServiceHelper.readStore();
        for (DynamicObject dataEntity : dataEntities) {
            JSONArray records = store.getJSONArray(dataEntity.getEntityName());
            if (records == null) {
                records = new JSONArray();
                store.put(dataEntity.getEntityName(), records);
            }
            long id = dataEntity.getLong("id");
            int index = 0;
            long maxId = 0L;
            while (index < records.size() && records.getJSONObject(index).getLongValue("id") != id) {
                maxId = Math.max(maxId, records.getJSONObject(index++).getLongValue("id"));
            }
            if (id == 0L) {
                dataEntity.set("id", maxId + 1);
            }
            if (index < records.size()) {
                records.set(index, dataEntity.getValues());
            } else {
                records.add(dataEntity.getValues());
            }
        }
        BusinessDataServiceHelper.writeStore(store);
    }
}
