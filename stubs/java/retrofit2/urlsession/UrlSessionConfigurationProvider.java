// Stand-in for the iOS side's URL session interface (retrofit2.urlsession), which only a J2ObjC
// build implements natively.
package retrofit2.urlsession;

public interface UrlSessionConfigurationProvider {
    Object createUrlSession();
}
