/*
 * The module's one door to the platform's data services for one entity.
 */
package kd.tdc.tsm.business.infra.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class HRBaseServiceHelper {
    /**
     * Used by query and newDynamicObject only; save hands its records on without it.
     */
    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /**
     * Loads the records of the bound entity that meet every filter, asking for the listed
     * properties only.
     */
    public DynamicObject[] query(String selectProperties, QFilter[] filters) {
        return BusinessDataServiceHelper.load(entityName, selectProperties, filters);
    }

    public void save(DynamicObject[] dynamicObjects) {
        SaveServiceHelper.save(dynamicObjects);
    }

    /**
     * Creates an unsaved record of the bound entity; it is stored only once it is passed to save.
     */
    public DynamicObject newDynamicObject() {
        return BusinessDataServiceHelper.newDynamicObject(entityName);
    }
}
