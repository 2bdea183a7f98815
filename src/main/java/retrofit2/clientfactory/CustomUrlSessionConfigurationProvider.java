/*
 * Hands out URL sessions through the native createUrlSession method and keeps the
 * CallClientFactory.UrlSessionBuilder given at construction.
 */
package retrofit2.clientfactory;

import retrofit2.urlsession.UrlSessionConfigurationProvider;

public class CustomUrlSessionConfigurationProvider
    implements UrlSessionConfigurationProvider {

  private final CallClientFactory.UrlSessionBuilder sessionBuilder;

  public CustomUrlSessionConfigurationProvider(CallClientFactory.UrlSessionBuilder sessionBuilder) {
    this.sessionBuilder = sessionBuilder;
  }

  @Override
  public native Object createUrlSession();
}
