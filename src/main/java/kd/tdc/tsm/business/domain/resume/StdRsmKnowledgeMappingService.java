/*
 * Knowledge records mapped from standard resumes (tsm_stdrsmkbase).
 */
package kd.tdc.tsm.business.domain.resume;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tdc.tsm.business.infra.util.HRBaseServiceHelper;

public class StdRsmKnowledgeMappingService {
    private static final StdRsmKnowledgeMappingService INSTANCE = new StdRsmKnowledgeMappingService();

    /**
     * Queries of this service read tsm_stdrsmkbase through this helper.
     */
    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("tsm_stdrsmkbase");

    public static StdRsmKnowledgeMappingService getInstance() {
        return INSTANCE;
    }

    /**
     * Loads all the requested ids with one "in" filter. Ids without a record are left out, so
     * callers cannot assume one result per id.
     */
    public DynamicObject[] queryById(String selectProperties, List<Long> ids) {
        return helper.query(selectProperties, new QFilter[]{new QFilter("id", "in", ids)});
    }

    /**
     * Writes the given records unchanged; the entity they are saved to does not come from this
     * service's helper.
     */
    public void save(DynamicObject[] dynamicObjects) {
        helper.save(dynamicObjects);
    }
}
