/*
 * Contract for handling a service key through onDomainRule and passing rule-map strings to
 * callbacks given to registerCallback.
 */
package unnamed;

public interface DomainRuleListener extends Marker2 {

    @SuppressWarnings("unused")
    interface DomainRuleOption {
    }

    @SuppressWarnings("unused")
    interface DomainRuleEvent {
    }

    interface DomainRuleCallback {
        void onCallback(String ruleMap);
    }

    void onDomainRule(String serviceKey);

    // 注册回调
    void registerCallback(DomainRuleCallback callback);

}
