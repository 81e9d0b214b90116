/*
 * Callbacks of the AI recruitment service that deliver extracted skills.
 */
package kd.tdc.tsm.mservice.api.airecruit;

public interface IMatchService {

    boolean skillFetcherResultCallBack(String paramJson);

    boolean extractSkillsByTalentInfo(String paramJson);
}
