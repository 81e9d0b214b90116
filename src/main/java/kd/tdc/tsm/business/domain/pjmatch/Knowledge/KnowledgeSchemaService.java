/*
 * Reads the knowledge schema that tells which type of knowledge a repository holds.
 */
package kd.tdc.tsm.business.domain.pjmatch.Knowledge;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.tdc.tsm.business.infra.util.HRBaseServiceHelper;

public class KnowledgeSchemaService {
    /**
     * One instance is shared by all callers; the only state it holds is the helper, which is bound
     * to tsm_knowledgeschema and keeps nothing else.
     */
    private static final KnowledgeSchemaService INSTANCE = new KnowledgeSchemaService();

    private final HRBaseServiceHelper helper = new HRBaseServiceHelper("tsm_knowledgeschema");

    public static KnowledgeSchemaService getInstance() {
        return INSTANCE;
    }

    /**
     * Finds the schema rows whose repoid equals repoId and returns the type of the first one. If
     * no row matches it returns null, and any further matches are ignored.
     */
    public String getTypeDyId(Long repoId) {
        DynamicObject[] schemas = helper.query("type", new QFilter[]{new QFilter("repoid", "=", repoId)});
        return schemas.length == 0 ? null : schemas[0].getString("type");
    }
}
