/*
 * Knowledge records mapped from positions (tsm_positionkbase).
 */
package kd.tdc.tsm.business.domain.position;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tdc.tsm.business.infra.util.HRBaseServiceHelper;

public class PositionKnowledgeMappingService {
    private static final PositionKnowledgeMappingService INSTANCE = new PositionKnowledgeMappingService();

    /**
     * Every query and save of this service goes through this helper, which is bound to
     * tsm_positionkbase.
     */
    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("tsm_positionkbase");

    public static PositionKnowledgeMappingService getInstance() {
        return INSTANCE;
    }

    /**
     * One "in" filter fetches all listed ids in a single query. An id with no record is simply
     * absent from the result, so the array can be shorter than the list.
     */
    public DynamicObject[] queryById(String selectProperties, List<Long> ids) {
        return helper.query(selectProperties, new QFilter[]{new QFilter("id", "in", ids)});
    }

    /**
     * The records are passed on as given; the helper's entity name plays no part in saving.
     */
    public void save(DynamicObject[] dynamicObjects) {
        helper.save(dynamicObjects);
    }
}
