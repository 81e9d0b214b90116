/*
 * Handles two callbacks whose JSON payload names a knowledge repository and a list of knowledge
 * data ids. Both parse the payload, turn the id array into Long ids, and ask
 * KnowledgeSchemaService for the repository's type; "person", "occupation" and "skill" each pick a
 * matching store, and any other type falls back to the position mapping service. dataStateCallBack
 * writes one status onto every matched record and saves it back to the same store. searchCallBack
 * reads id, label and a type-specific business field, and returns them as a JSON array built by
 * constructorParam, which pads ids not found locally with placeholder entries.
 */
package kd.tdc.tsm.mservice.airecruit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.tdc.tsm.business.domain.pjmatch.Knowledge.KnowledgeSchemaService;
import kd.tdc.tsm.business.domain.position.PositionKnowledgeMappingService;
import kd.tdc.tsm.business.domain.resume.StdRsmKnowledgeMappingService;
import kd.tdc.tsm.business.infra.util.HRBaseServiceHelper;
import kd.tdc.tsm.business.infra.util.HRStringUtils;
import kd.tdc.tsm.mservice.api.airecruit.IAiRecruKnowledgeDataCallBackService;

public class AiRecruitKnowledgeDataCallBackServiceImpl implements IAiRecruKnowledgeDataCallBackService {
    private static final Log LOG = LogFactory.getLog(AiRecruitKnowledgeDataCallBackServiceImpl.class);

    @Override
    public void dataStateCallBack(String callBackMap) {
        LOG.info("IKnowledgeDataCallBackService dataStateCallBack call back {}", callBackMap);
        if (HRStringUtils.isBlank(callBackMap)) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(callBackMap);

        Long repoId = jsonObject.getLong("repoId");
        // A missing or zero repoId ends the call without logging, because the type lookup and
        // every store below need a real repository.
        if (null == repoId || 0L == repoId) {
            //do nothing
            return;
        }
        JSONArray knoDataIds = jsonObject.getJSONArray("knoDataIds");
        if (null == knoDataIds || knoDataIds.isEmpty()) {
            LOG.error("IKnowledgeDataCallBackService call back  repoId can not get config");
            return;
        }
        // A blank or absent status becomes "failed", so matched records always receive some status
        // value.
        String status = jsonObject.getString("status");
        if (HRStringUtils.isBlank(status)) {
            status = "failed";
        }

        List<Long> knowDataIdList = new ArrayList<>();
        // Null entries are skipped and the rest go through toString and Long.parseLong, so 123 and
        // "123" both become 123L; a non-numeric entry throws NumberFormatException before any
        // query runs.
        knoDataIds.forEach(id -> {
            if (null == id) {
                return;
            }
            knowDataIdList.add(Long.parseLong(id.toString()));
        });

        // The literal-first equals checks below also handle a null type, which lands in the
        // position branch.
        String type = KnowledgeSchemaService.getInstance().getTypeDyId(repoId);
        LOG.info("IKnowledgeDataCallBackService get know data  type {}", type);
        DynamicObject[] dynamicObjects;
        if ("person".equals(type)) {
            // Only the status field is loaded, since it is the only field changed before saving.
            dynamicObjects = StdRsmKnowledgeMappingService.getInstance().queryById("status", knowDataIdList);
        } else if ("occupation".equals(type)) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper("tsm_occupationkbase");
            dynamicObjects = helper.query("status", new QFilter[]{
                    new QFilter("id", "in", knowDataIdList)});
        } else if ("skill".equals(type)) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper("tsm_skillkbase");
            dynamicObjects = helper.query("status", new QFilter[]{
                    new QFilter("id", "in", knowDataIdList)});
        } else {
            dynamicObjects = PositionKnowledgeMappingService.getInstance().queryById("status", knowDataIdList);
        }
        LOG.info("IKnowledgeDataCallBackService get know data  size {}", dynamicObjects == null ? 0 : dynamicObjects.length);
        // When no record matches the ids, nothing is saved.
        if (null == dynamicObjects || dynamicObjects.length == 0) {
            return;
        }
        // The lambda needs an effectively final copy, because status may have been reassigned
        // above.
        String finalStatus = status;
        Arrays.stream(dynamicObjects).forEach(dynamicObject -> dynamicObject.set("status", finalStatus));
        // This save chain must mirror the query chain above so records go back to the store they
        // came from; a new type needs a branch in both.
        if ("person".equals(type)) {
            StdRsmKnowledgeMappingService.getInstance().save(dynamicObjects);
        } else if ("occupation".equals(type)) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper("tsm_occupationkbase");
            helper.save(dynamicObjects);
        } else if ("skill".equals(type)) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper("tsm_skillkbase");
            helper.save(dynamicObjects);
        } else {
            PositionKnowledgeMappingService.getInstance().save(dynamicObjects);
        }
    }

    /**
     * Returns an empty string when the payload is blank, repoId is missing or zero, dataIds is
     * absent or empty, the person query finds nothing, or the built list is empty. Note that the
     * ids are read from "dataIds" here, not from "knoDataIds".
     */
    @Override
    public String searchCallBack(String callBackMap) {
        LOG.info("IKnowledgeDataCallBackService searchCallBack call back {}", callBackMap);
        if (HRStringUtils.isBlank(callBackMap)) {
            return "";
        }
        JSONObject jsonObject = JSONObject.parseObject(callBackMap);
        Long repoId = jsonObject.getLong("repoId");
        if (null == repoId || 0L == repoId) {
            //do nothing
            return "";
        }
        JSONArray dataIds = jsonObject.getJSONArray("dataIds");
        if (null == dataIds || dataIds.isEmpty()) {
            LOG.error("IKnowledgeDataCallBackService searchCallBack call back  repoId can not get config");
            return "";
        }
        List<Long> knowDataIdList = new ArrayList<>();
        dataIds.forEach(id -> {
            if (null == id) {
                return;
            }
            knowDataIdList.add(Long.parseLong(id.toString()));
        });
        String type = KnowledgeSchemaService.getInstance().getTypeDyId(repoId);
        List<Map<String, Object>> backMap;
        if ("person".equals(type)) {
            DynamicObject[] dynamicObjects = StdRsmKnowledgeMappingService.getInstance().queryById("id,stdrsm,label", knowDataIdList);
            if (null == dynamicObjects || dynamicObjects.length == 0) {
                LOG.error("IKnowledgeDataCallBackService searchCallBack get knowledge data  is empty ");
                return "";
            }
            // Each type reads its business identifier from a different path: stdrsm.id for person,
            // position.id for the fallback, and source_uri of the linked occupation or skill.
            backMap = constructorParam(dynamicObjects, knowDataIdList, "stdrsm.id");
        } else if ("occupation".equals(type)) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper("tsm_occupationkbase");
            DynamicObject[] dynamicObjects = helper.query("id,occupation,label", new QFilter[]{
                    new QFilter("id", "in", knowDataIdList)});
            backMap = constructorParam(dynamicObjects, knowDataIdList, "occupation.source_uri");
        } else if ("skill".equals(type)) {
            HRBaseServiceHelper helper = new HRBaseServiceHelper("tsm_skillkbase");
            DynamicObject[] dynamicObjects = helper.query("id,skill,label", new QFilter[]{
                    new QFilter("id", "in", knowDataIdList)});
            backMap = constructorParam(dynamicObjects, knowDataIdList, "skill.source_uri");
        } else {
            DynamicObject[] dynamicObjects = PositionKnowledgeMappingService.getInstance().queryById("id,position,label", knowDataIdList);
            backMap = constructorParam(dynamicObjects, knowDataIdList, "position.id");
        }
        // Because constructorParam adds a placeholder for every requested id it did not find, this
        // list is empty only when no record came back and every dataIds entry was null.
        if (backMap.isEmpty()) {
            LOG.error("IKnowledgeDataCallBackService searchCallBack get knowledge data  constructorParam empty");
            return "";
        }
        return JSONObject.toJSONString(backMap);
    }


    /**
     * Found records come first, in query order, each as a LinkedHashMap with keys label,
     * businessId and id. Requested ids with no record follow, in request order, with "0" as label
     * and businessId. For example, a request for 1, 2, 3 that finds 1 and 3 yields entries for id
     * 1, then id 3, then a placeholder for id 2. A missing id requested twice gets two
     * placeholders.
     */
    private List<Map<String, Object>> constructorParam(DynamicObject[] dynamicObjects, List<Long> knowDataIdList, String businessIdKey) {
        List<Map<String, Object>> constructorParamMapList = new ArrayList<>();

        // The found ids are collected first so the missing-id pass can compare against them;
        // List.contains makes each check linear in the number of records.
        List<Long> localDataIdList = Arrays.stream(dynamicObjects).map(dynamicObject -> dynamicObject.getLong("id"))
                .collect(Collectors.toList());

        Arrays.stream(dynamicObjects).forEach(dynamicObject -> {
            Object businessId = dynamicObject.get(businessIdKey);
            long id = dynamicObject.getLong("id");
            String label = dynamicObject.getString("label");
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("label", label);
            // String.valueOf turns a null business value into the string "null", not an empty
            // string.
            param.put("businessId", String.valueOf(businessId));
            param.put("id", id);
            constructorParamMapList.add(param);
        });

        // 取出不包含在本地数据中的dataId
        knowDataIdList.forEach(dataId -> {
            if (localDataIdList.contains(dataId)) {
                return;
            }
            Map<String, Object> param = new LinkedHashMap<>();
            param.put("label", "0");
            param.put("businessId", "0");
            param.put("id", dataId);
            constructorParamMapList.add(param);
        });
        return constructorParamMapList;
    }

}
