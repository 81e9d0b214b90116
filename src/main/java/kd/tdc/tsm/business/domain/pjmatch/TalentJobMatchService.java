/*
 * Keeps the skills that the AI recruitment service extracted, for an occupation requirement or
 * for a talent.
 */
package kd.tdc.tsm.business.domain.pjmatch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tdc.tsm.business.infra.util.HRBaseServiceHelper;

public class TalentJobMatchService {

    /**
     * Builds one new tsm_occreqskill record from the four ids and the skills, then saves it.
     * Nothing here looks up an existing row, so each callback saves a fresh record instead of
     * updating an earlier one.
     */
    public void handleCallback(JSONArray skills, String occupationConceptId, String occRequirementId,
                               String mainTaskId, String childTaskId) {
        // A helper is created on each call; it holds only the entity name, so no state is shared
        // between calls.
        HRBaseServiceHelper helper = new HRBaseServiceHelper("tsm_occreqskill");
        DynamicObject occReqSkill = helper.newDynamicObject();
        occReqSkill.set("occupationconceptid", occupationConceptId);
        occReqSkill.set("occrequirementid", occRequirementId);
        occReqSkill.set("maintaskid", mainTaskId);
        occReqSkill.set("childtaskid", childTaskId);
        // The skills are kept as the JSON text of the whole array in one field, not as separate
        // rows.
        occReqSkill.set("skills", JSON.toJSONString(skills));
        helper.save(new DynamicObject[]{occReqSkill});
    }

    /**
     * Follows the same pattern for a talent: each call saves one new tsm_talentskill row. The row
     * holds the talent id, the table the skills came from and the id of the record in that table.
     */
    public void handleExtractSkillsByTalentInfoCallback(JSONArray skills, String talentId, String originTable,
                                                        String originId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("tsm_talentskill");
        DynamicObject talentSkill = helper.newDynamicObject();
        talentSkill.set("talentid", talentId);
        talentSkill.set("origintable", originTable);
        talentSkill.set("originid", originId);
        talentSkill.set("skills", JSON.toJSONString(skills));
        helper.save(new DynamicObject[]{talentSkill});
    }
}
