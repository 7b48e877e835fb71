package torvivik.btten.com.httpbean;

/***
 * token过期 重登
 */
public class NeedLoginBean {
}
