/*
 * Runs a group of requests and waits until each one has reported back, collecting successes and
 * failures in one response. createAndSend counts the plain request classes and the parameterized
 * requests, sizes a latch to that count, and submits the MultiRequest itself. When it is
 * processed, doGet subscribes to the event bus, dispatches every request, and blocks until onEvent
 * has counted down once per finished request. The filled MultiRequestResponse is then returned as
 * its non-sticky result.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.RetrofitError;

public class MultiRequest extends ParameterizedGetWebRequest<ParameterizedRequest.ParameterObject<String>, MultiRequest.MultiRequestResponse>{
      MultiRequestResponse response= new MultiRequestResponse();
      /**
       * requestClasses and parameterRequestClasses are the lists that onEvent matches against.
       * latch stays null until createAndSend sets it, so instances work only when created through
       * that method.
       */
      List<Class> requestsToSend = new ArrayList<>();
      List<Class> requestClasses = new ArrayList<>();
      List<ParameterizedRequest> parameterRequestsToSend = new ArrayList<>();
      List<Class> parameterRequestClasses = new ArrayList<>();
      CountDownLatch latch = null;


      @Override
      protected MultiRequestResponse doGet() {
          try {
              // Registering before dispatching means completions that arrive quickly are not
              // missed.
              SessionState.getEventBus().register(this);

              for (Class r : requestsToSend) {
                  SessionState.requestProcessor.acceptRequest(r, SessionState.getEventBus());
              }

              for (ParameterizedRequest pr : parameterRequestsToSend) {
                  SessionState.requestProcessor.acceptRequest(pr);
              }
              try {
                  // An interrupt ends the wait early, and the response is returned with whatever
                  // it holds so far.
                  latch.await();
              } catch (InterruptedException e) {
              }
          }finally{
              // The bus is looked up again on the way out and checked for null before
              // unregistering.
              EventBus bus = SessionState.getEventBus();
              if(bus != null) {
                  bus.unregister(this);
              }
          }
          return response;
      }


      @Override
      public MultiRequestResponse getResponse() {
          return this.response;
      }

      public static void createAndSend(List<Class> requests,List<ParameterizedRequest> parameterRequests){
          if((requests == null || requests.isEmpty()) && (parameterRequests == null || parameterRequests.isEmpty() )) {
              // nothing to send
          }else {
              MultiRequest multiRequest = new MultiRequest();

              int size = 0;
              if(requests != null){
                  multiRequest.requestsToSend = requests;
                  // The same list serves as both the dispatch list and the match list.
                  multiRequest.requestClasses = requests;
                  size = requests.size();
              }
              if(parameterRequests != null){
                  for(ParameterizedRequest r : parameterRequests){
                      // Each parameterized request is reset before it is queued, and its class is
                      // recorded for matching.
                      r.resetToReady();
                      multiRequest.parameterRequestClasses.add(r.getClass());
                      size++;
                  }
                  multiRequest.parameterRequestsToSend = parameterRequests;

              }

              // For example, two classes plus three parameterized requests give a count of 5, with
              // one countDown per matching completion.
              multiRequest.latch = new CountDownLatch(size);
              multiRequest.setParameter(new ParameterizedRequest.ParameterObject<>(SessionState.getEventBus(), ""));
              SessionState.requestProcessor.acceptRequest(multiRequest);
          }
      }

      @Override
      public boolean isSticky() {
          return false;
      }

      @Subscribe
      public void onEvent(BaseRequest r) {
          // Matching is by class, not by instance, so any completed request of a listed class
          // counts down the latch. Plain classes are checked first, and a failure carrying a
          // RetrofitError also goes to the expired-authorization check.
          if (requestClasses.contains(r.getClass())) {
              if (!r.isSuccessful()) {
                  response.failedRequests.add(r.getClass());

                  if(r.getFailure() instanceof RetrofitError) {
                      RetrofitErrorHandler.checkErrorForExpiredAuthorization(((RetrofitError)r.getFailure()));
                  }
              } else {
                  response.successfulRequests.add(r);
              }
              latch.countDown();
          } else if (r instanceof ParameterizedRequest && parameterRequestClasses.contains(r.getClass())) {
              if (!r.isSuccessful()) {
                  response.failedParameterRequests.add((ParameterizedRequest) r);

                  if(r.getFailure() instanceof RetrofitError) {
                      RetrofitErrorHandler.checkErrorForExpiredAuthorization(((RetrofitError)r.getFailure()));
                  }
              } else {
                  response.successfulRequests.add(r);
              }
              latch.countDown();
          }
      }

      public class MultiRequestResponse{
          List<BaseRequest> successfulRequests = new ArrayList<>();
          List<Class> failedRequests = new ArrayList<>();
          List<ParameterizedRequest> failedParameterRequests = new ArrayList<>();

          public List<ParameterizedRequest> getFailedParameterRequests() {
              return failedParameterRequests;
          }

          public List<Class> getFailedRequests(){
              return this.failedRequests;
          }

          public List<BaseRequest> getSuccessfulRequests(){
              return this.successfulRequests;
          }

          /**
           * True when either failure list is non-empty.
           */
          public boolean hasFailedRequests(){
              return (failedRequests.size()>0 || failedParameterRequests.size() >0);
          }
      }
  }
