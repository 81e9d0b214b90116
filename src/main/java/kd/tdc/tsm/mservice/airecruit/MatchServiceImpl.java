/*
 * Receives the results of two skill-extraction flows and passes the extracted skills on to
 * TalentJobMatchService. Each method parses the JSON and scans actionList in order. Only the first
 * action whose type is "endOutput" is handled; its data.output object supplies the fields. The
 * method returns true once that action is handled and false when no such action exists. The
 * position-match callback also writes "C" under the child task id into the "talent_position_match"
 * app cache after the service call.
 */
package kd.tdc.tsm.mservice.airecruit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.tdc.tsm.business.domain.pjmatch.TalentJobMatchService;
import kd.tdc.tsm.mservice.api.airecruit.IMatchService;

public class MatchServiceImpl implements IMatchService {
    private static final Log LOG = LogFactory.getLog(MatchServiceImpl.class);

    @Override
    public boolean skillFetcherResultCallBack(String paramJson) {
        LOG.info("SkillFetcherResultCallBack : {}", paramJson);
        JSONObject jsonObject = JSON.parseObject(paramJson);
        JSONArray actionList = jsonObject.getJSONArray("actionList");
        TalentJobMatchService talentJobMatchService = new TalentJobMatchService();
        // Actions of any other type are passed over.
        for (int i = 0; i < actionList.size(); i++) {
            JSONObject action = actionList.getJSONObject(i);
            String type = action.getString("type");
            if ("endOutput".equals(type)) {
                JSONObject data = action.getJSONObject("data");
                JSONObject output = data.getJSONObject("output");
                String mainTaskId = output.getString("mainTaskId");
                String childTaskId = output.getString("childTaskId");
                String occRequirementId = output.getString("occRequirementId");
                String occupationConceptId = output.getString("occupationConceptId");
                LOG.info("mainTaskId: {}, childTaskId: {}, occRequirementId: {}, occupationConceptId: {}", mainTaskId, childTaskId, occRequirementId, occupationConceptId);
                JSONArray skillArray = output.getJSONArray("skillInfoArr");
                LOG.info("skillArray: {}", JSON.toJSONString(skillArray));
                // The arguments go in the order skills, occupationConceptId, occRequirementId,
                // mainTaskId, childTaskId, which differs from the order the fields were read.
                talentJobMatchService.handleCallback(skillArray, occupationConceptId, occRequirementId, mainTaskId, childTaskId);
                IAppCache matchCache = AppCache.get("talent_position_match");
                // The cache entry is written only after handleCallback returns, so an exception
                // there leaves it unset.
                matchCache.put(childTaskId, "C");
                // Returning inside the loop means any later "endOutput" action is ignored.
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same scan as skillFetcherResultCallBack, but is keyed by talent and origin
     * fields and writes nothing to the cache.
     */
    @Override
    public boolean extractSkillsByTalentInfo(String paramJson) {
        LOG.info("extractSkillsByTalentInfo : {}", paramJson);
        JSONObject jsonObject = JSON.parseObject(paramJson);
        JSONArray actionList = jsonObject.getJSONArray("actionList");
        TalentJobMatchService talentJobMatchService = new TalentJobMatchService();
        for (int i = 0; i < actionList.size(); i++) {
            JSONObject action = actionList.getJSONObject(i);
            String type = action.getString("type");
            if ("endOutput".equals(type)) {
                JSONObject data = action.getJSONObject("data");
                JSONObject output = data.getJSONObject("output");
                String talentId = output.getString("talentId");
                String originTable = output.getString("originTable");
                String originId = output.getString("originId");

                JSONArray skillArray = output.getJSONArray("skillInfoArr");
                LOG.info("skillArray: {}", JSON.toJSONString(skillArray));
                // The origin table and origin id are passed through as strings, just as they
                // appear in the output.
                talentJobMatchService.handleExtractSkillsByTalentInfoCallback(skillArray, talentId, originTable, originId);
                return true;
            }
        }
        return false;
    }
}
