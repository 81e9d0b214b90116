/*
 * Callbacks of the AI recruitment service about the data of a knowledge repository.
 */
package kd.tdc.tsm.mservice.api.airecruit;

public interface IAiRecruKnowledgeDataCallBackService {

    void dataStateCallBack(String callBackMap);

    String searchCallBack(String callBackMap);
}
