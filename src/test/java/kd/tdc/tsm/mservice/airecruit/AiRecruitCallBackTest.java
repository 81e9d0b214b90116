/*
 * The four callback jobs, called as the platform calls them, each on a store file in a temp folder.
 */
package kd.tdc.tsm.mservice.airecruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import kd.bos.entity.cache.AppCache;

public class AiRecruitCallBackTest {
    /**
     * The seeded store maps repositories 11 to 14 to the four repository types. Each knowledge
     * entity holds one record with id 5 and status new. tsm_occreqskill already has id 3, so the
     * next record saved there gets id 4. The single quotes become double quotes before parsing.
     */
    private static final String STORE = ("{'tsm_knowledgeschema': [{'id': 1, 'repoid': 11, 'type': 'person'},"
            + " {'id': 2, 'repoid': 12, 'type': 'occupation'}, {'id': 3, 'repoid': 13, 'type': 'skill'},"
            + " {'id': 4, 'repoid': 14, 'type': 'position'}],"
            + " 'tsm_stdrsmkbase': [{'id': 5, 'stdrsm': {'id': 42}, 'label': 'Java', 'status': 'new'}],"
            + " 'tsm_occupationkbase': [{'id': 5, 'occupation': {'source_uri': 'occ/5'}, 'label': 'Dev', 'status': 'new'}],"
            + " 'tsm_skillkbase': [{'id': 5, 'skill': {'source_uri': 'skill/5'}, 'label': 'SQL', 'status': 'new'}],"
            + " 'tsm_positionkbase': [{'id': 5, 'position': {'id': 7}, 'label': 'Lead', 'status': 'new'}],"
            + " 'tsm_occreqskill': [{'id': 3, 'childtaskid': 'old'}]}").replace('\'', '"');
    /**
     * This payload is shared by both skill tests. Only the action of type endOutput carries data,
     * and its output holds the fields of both the occupation-requirement callback and the talent
     * callback.
     */
    private static final String END_OUTPUT = ("{'actionList': [{'type': 'start'}, {'type': 'endOutput', 'data': {'output':"
            + " {'mainTaskId': 'm1', 'childTaskId': 'c1', 'occRequirementId': 'r1', 'occupationConceptId': 'o1',"
            + " 'talentId': 't1', 'originTable': 'tsm_stdrsm', 'originId': '9', 'skillInfoArr': [{'name': 'Java'}]}}}]}").replace('\'', '"');

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File store;

    private final AiRecruitKnowledgeDataCallBackServiceImpl knowledgeService = new AiRecruitKnowledgeDataCallBackServiceImpl();

    private final MatchServiceImpl matchService = new MatchServiceImpl();

    @Before
    public void writeStore() throws Exception {
        store = folder.newFile("store.json");
        Files.write(store.toPath(), STORE.getBytes(StandardCharsets.UTF_8));
        // The stub data helpers find the file through this system property, so it has to be set
        // before any service call.
        System.setProperty("store", store.getPath());
    }

    /**
     * Rereads the whole file, so each check sees what the last save wrote.
     */
    private JSONObject stored() throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8));
    }

    private JSONArray stored(String entityName) throws Exception {
        return stored().getJSONArray(entityName);
    }

    @Test
    public void dataStateCallBackSetsStatusInTheStoreOfTheRepositoryType() throws Exception {
        String[] entities = {"tsm_stdrsmkbase", "tsm_occupationkbase", "tsm_skillkbase", "tsm_positionkbase"};
        // Repository 11+i selects the store entity through its schema type. For example, i=0 is
        // person and expects the status in tsm_stdrsmkbase, while i=3 is position and expects it
        // in tsm_positionkbase.
        for (int i = 0; i < entities.length; i++) {
            knowledgeService.dataStateCallBack("{\"repoId\": " + (11 + i) + ", \"knoDataIds\": [\"5\"], \"status\": \"s" + i + "\"}");
            assertEquals("s" + i, stored(entities[i]).getJSONObject(0).getString("status"));
        }
        // Without a status the record is expected to become failed, and an id given as a number
        // must match as well. The earlier s0 in tsm_stdrsmkbase must stay as it was.
        knowledgeService.dataStateCallBack("{\"repoId\": 12, \"knoDataIds\": [5]}");
        assertEquals("failed", stored("tsm_occupationkbase").getJSONObject(0).getString("status"));
        assertEquals("s0", stored("tsm_stdrsmkbase").getJSONObject(0).getString("status"));
    }

    @Test
    public void searchCallBackListsFoundRecordsThenPlaceholders() {
        // Id 5 exists and comes first, with its stdrsm id 42 as businessId. Id 8 has no record and
        // follows as a placeholder whose label and businessId are 0, even though it was asked for
        // first.
        assertEquals("[{\"label\":\"Java\",\"businessId\":\"42\",\"id\":5},{\"label\":\"0\",\"businessId\":\"0\",\"id\":8}]",
                knowledgeService.searchCallBack("{\"repoId\": 11, \"dataIds\": [8, 5]}"));
    }

    @Test
    public void skillFetcherResultCallBackStoresSkillsAndMarksChildTask() throws Exception {
        assertTrue(matchService.skillFetcherResultCallBack(END_OUTPUT));
        // Index 1 is the row added after the seeded id 3, so the save gives it the next free id,
        // 4.
        JSONObject occReqSkill = stored("tsm_occreqskill").getJSONObject(1);
        assertEquals(4L, occReqSkill.getLongValue("id"));
        assertEquals("o1 r1 m1 c1 [{\"name\":\"Java\"}]", String.join(" ", occReqSkill.getString("occupationconceptid"),
                occReqSkill.getString("occrequirementid"), occReqSkill.getString("maintaskid"),
                occReqSkill.getString("childtaskid"), occReqSkill.getString("skills")));
        // AppCache is static in the stub, so this entry stays for the rest of the test run.
        assertEquals("C", AppCache.get("talent_position_match").get("c1", String.class));
    }

    @Test
    public void extractSkillsByTalentInfoStoresTalentSkills() throws Exception {
        assertTrue(matchService.extractSkillsByTalentInfo(END_OUTPUT));
        // tsm_talentskill is not in the seeded store, so the save creates the entity and this is
        // its first row.
        JSONObject talentSkill = stored("tsm_talentskill").getJSONObject(0);
        assertEquals("t1 tsm_stdrsm 9 [{\"name\":\"Java\"}]", String.join(" ", talentSkill.getString("talentid"),
                talentSkill.getString("origintable"), talentSkill.getString("originid"), talentSkill.getString("skills")));
    }

    @Test
    public void callbacksWithoutUsablePayloadChangeNothing() throws Exception {
        // A blank payload and one without repoId must leave the store equal to the seed, compared
        // as parsed JSON.
        knowledgeService.dataStateCallBack(" ");
        knowledgeService.dataStateCallBack("{\"knoDataIds\": [5], \"status\": \"done\"}");
        assertEquals(JSON.parseObject(STORE), stored());
        // An empty payload and repoId 0 are both expected to give an empty string rather than a
        // list.
        assertEquals("", knowledgeService.searchCallBack(""));
        assertEquals("", knowledgeService.searchCallBack("{\"repoId\": 0, \"dataIds\": [5]}"));
        // With no endOutput action, both skill callbacks are expected to return false.
        String noEndOutput = "{\"actionList\": [{\"type\": \"start\"}]}";
        assertFalse(matchService.skillFetcherResultCallBack(noEndOutput));
        assertFalse(matchService.extractSkillsByTalentInfo(noEndOutput));
    }
}
